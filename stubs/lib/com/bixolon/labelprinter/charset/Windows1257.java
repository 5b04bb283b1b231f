/*
 * Stand-in for com.bixolon.labelprinter.charset.Windows1257 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Windows1257, handed on to the JDK's windows-1257 charset.
 */
package com.bixolon.labelprinter.charset;

public class Windows1257 extends JdkCharset {

	public Windows1257() {
		super("Windows1257", "windows-1257");
	}
}
