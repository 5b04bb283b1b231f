/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp857 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp857, handed on to the JDK's IBM857 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp857 extends JdkCharset {

	public Cp857() {
		super("Cp857", "IBM857");
	}
}
