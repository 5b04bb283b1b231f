/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp928 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp928, handed on to the JDK's ISO-8859-7 charset.
 * The JDK has no Cp928 (a Greek code page); ISO-8859-7 is its nearest Greek set.
 */
package com.bixolon.labelprinter.charset;

public class Cp928 extends JdkCharset {

	public Cp928() {
		super("Cp928", "ISO-8859-7");
	}
}
