/*
 * URL-encodes text as UTF-8, with spaces becoming +.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlCoder {

	/**
	 * The text as a UTF-8 URL query value.
	 */
	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so in practice this branch is never reached.
			return text;
		}
	}
}
