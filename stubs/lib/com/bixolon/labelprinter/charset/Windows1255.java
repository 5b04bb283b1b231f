/*
 * Stand-in for com.bixolon.labelprinter.charset.Windows1255 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Windows1255, handed on to the JDK's windows-1255 charset.
 */
package com.bixolon.labelprinter.charset;

public class Windows1255 extends JdkCharset {

	public Windows1255() {
		super("Windows1255", "windows-1255");
	}
}
