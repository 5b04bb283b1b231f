/*
 * Stand-in for com.bixolon.labelprinter.charset.Cp865AndWindows1252 of the Bixolon label-printer SDK (a vendor jar
 * no package registry serves): code page Cp865AndWindows1252, handed on to the JDK's windows-1252 charset.
 * The JDK has no charset for this mixed code page; windows-1252 is its nearest one.
 */
package com.bixolon.labelprinter.charset;

public class Cp865AndWindows1252 extends JdkCharset {

	public Cp865AndWindows1252() {
		super("Cp865AndWindows1252", "windows-1252");
	}
}
