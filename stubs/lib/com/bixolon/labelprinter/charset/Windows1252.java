/*
 * Stand-in for com.bixolon.labelprinter.charset.Windows1252 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Windows1252, handed on to the JDK's windows-1252 charset.
 */
package com.bixolon.labelprinter.charset;

public class Windows1252 extends JdkCharset {

	public Windows1252() {
		super("Windows1252", "windows-1252");
	}
}
