/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp855 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp855, handed on to the JDK's IBM855 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp855 extends JdkCharset {

	public Cp855() {
		super("Cp855", "IBM855");
	}
}
