/*
 * SAX handler that collects each element's text and stores it as the key when a BookKey element
 * closes; read the result with getCert after parsing.
 */
package com.elnoren.util;

import com.elnoren.document.bookCert;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a book certificate (XML): the text of its BookKey element becomes the certificate's key.
 */
public class CertHandler extends DefaultHandler {
	private final bookCert cert = new bookCert();
	private final StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Cleared at every element start, so only text after the last opening tag inside BookKey
		// counts.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text node over several calls, hence appending.
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// localName is empty when the parser is not namespace-aware, so qName is used then.
		String name = localName != null && localName.length() > 0 ? localName : qName;
		if ("BookKey".equalsIgnoreCase(name)) {
			cert.setBookKey(text.toString().trim());
		}
	}

	public bookCert getCert() {
		return cert;
	}
}
