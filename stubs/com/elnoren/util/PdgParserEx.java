/*
 * Stand-in for the reader library's native PDG/PDZ decoder (a proprietary, protected page format
 * with its certificate and key inside). Nothing can be decoded here: no certificate is found and
 * nothing is exported.
 */
package com.elnoren.util;

public class PdgParserEx {

	/**
	 * The certificate stored in a protected book; none can be read, so null.
	 */
	public String getCert(String bookPath, String type, String ssid) {
		return null;
	}

	/**
	 * Would export the protected book as EPUB; nothing is written.
	 */
	public void getOutputFile(String bookPath, String outputPath, String bookKey) {
	}
}
