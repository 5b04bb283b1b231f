/*
 * Stand-in for com.bixolon.labelprinter.charset.Windows1251 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Windows1251, handed on to the JDK's windows-1251 charset.
 */
package com.bixolon.labelprinter.charset;

public class Windows1251 extends JdkCharset {

	public Windows1251() {
		super("Windows1251", "windows-1251");
	}
}
