/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp737 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp737, handed on to the JDK's x-IBM737 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp737 extends JdkCharset {

	public Cp737() {
		super("Cp737", "x-IBM737");
	}
}
