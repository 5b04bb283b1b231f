/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp863 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp863, handed on to the JDK's IBM863 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp863 extends JdkCharset {

	public Cp863() {
		super("Cp863", "IBM863");
	}
}
