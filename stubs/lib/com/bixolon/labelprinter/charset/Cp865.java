/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp865 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp865, handed on to the JDK's IBM865 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp865 extends JdkCharset {

	public Cp865() {
		super("Cp865", "IBM865");
	}
}
