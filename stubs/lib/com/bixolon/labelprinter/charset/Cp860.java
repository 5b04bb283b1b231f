/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp860 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp860, handed on to the JDK's IBM860 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp860 extends JdkCharset {

	public Cp860() {
		super("Cp860", "IBM860");
	}
}
