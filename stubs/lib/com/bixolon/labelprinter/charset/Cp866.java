/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp866 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp866, handed on to the JDK's IBM866 charset.
 */
package com.bixolon.labelprinter.charset;

public class Cp866 extends JdkCharset {

	public Cp866() {
		super("Cp866", "IBM866");
	}
}
