/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp858 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp858, handed on to the JDK's IBM00858 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp858 extends JdkCharset {

	public Cp858() {
		super("Cp858", "IBM00858");
	}
}
