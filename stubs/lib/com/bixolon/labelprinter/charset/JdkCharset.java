/*
 * Part of the stand-in for the Bixolon label-printer SDK's code-page charsets
 * (com.bixolon.labelprinter.charset.*, from a vendor jar no package registry serves): the common
 * base of the code-page classes, a java.nio.charset.Charset that hands decoding and encoding on
 * to the JDK's own charset for that code page.
 */
package com.bixolon.labelprinter.charset;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

abstract class JdkCharset extends Charset {

	private final Charset jdk;

	JdkCharset(String name, String jdkName) {
		super(name, null);
		jdk = Charset.forName(jdkName);
	}

	@Override
	public boolean contains(Charset cs) {
		return cs == this || jdk.contains(cs);
	}

	@Override
	public CharsetDecoder newDecoder() {
		return jdk.newDecoder();
	}

	@Override
	public CharsetEncoder newEncoder() {
		return jdk.newEncoder();
	}
}
