/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp852 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp852, handed on to the JDK's IBM852 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp852 extends JdkCharset {

	public Cp852() {
		super("Cp852", "IBM852");
	}
}
