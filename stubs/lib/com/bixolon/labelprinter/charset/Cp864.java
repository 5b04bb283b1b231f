/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp864 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp864, handed on to the JDK's IBM864 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp864 extends JdkCharset {

	public Cp864() {
		super("Cp864", "IBM864");
	}
}
