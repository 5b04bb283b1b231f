/*
 * Stand-in for com.bixolon.labelprinter.charset.Windows1253 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Windows1253, handed on to the JDK's windows-1253 charset.
 */
package com.bixolon.labelprinter.charset;

public class Windows1253 extends JdkCharset {

	public Windows1253() {
		super("Windows1253", "windows-1253");
	}
}
