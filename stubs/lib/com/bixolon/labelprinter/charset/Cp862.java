/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp862 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp862, handed on to the JDK's IBM862 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp862 extends JdkCharset {

	public Cp862() {
		super("Cp862", "IBM862");
	}
}
