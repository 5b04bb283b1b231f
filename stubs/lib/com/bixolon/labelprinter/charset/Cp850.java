/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp850 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp850, handed on to the JDK's IBM850 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp850 extends JdkCharset {

	public Cp850() {
		super("Cp850", "IBM850");
	}
}
