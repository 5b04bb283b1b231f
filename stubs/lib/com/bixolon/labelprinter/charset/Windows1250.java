/*
 * Stand-in for com.bixolon.labelprinter.charset.Windows1250 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Windows1250, handed on to the JDK's windows-1250 charset.
 */
package com.bixolon.labelprinter.charset;

public class Windows1250 extends JdkCharset {

	public Windows1250() {
		super("Windows1250", "windows-1250");
	}
}
