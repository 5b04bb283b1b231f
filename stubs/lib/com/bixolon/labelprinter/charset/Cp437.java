/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp437 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp437, handed on to the JDK's IBM437 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp437 extends JdkCharset {

	public Cp437() {
		super("Cp437", "IBM437");
	}
}
