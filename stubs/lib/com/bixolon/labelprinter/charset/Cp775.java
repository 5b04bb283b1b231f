/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp775 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp775, handed on to the JDK's IBM775 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp775 extends JdkCharset {

	public Cp775() {
		super("Cp775", "IBM775");
	}
}
