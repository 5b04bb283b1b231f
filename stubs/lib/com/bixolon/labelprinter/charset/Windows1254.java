/*
 * Stand-in for com.bixolon.labelprinter.charset.Windows1254 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Windows1254, handed on to the JDK's windows-1254 charset.
 */
package com.bixolon.labelprinter.charset;

public class Windows1254 extends JdkCharset {

	public Windows1254() {
		super("Windows1254", "windows-1254");
	}
}
