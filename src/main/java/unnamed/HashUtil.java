/*
 * Turns text into a hex digest for naming.
 */
package unnamed;

import com.elnoren.core.util.StringUtils2;

import java.security.MessageDigest;

public class HashUtil {

	/**
	 * The MD5 of the text's UTF-8 bytes, in hex; used to name cache files.
	 */
	public static String hash(String text) {
		try {
			return StringUtils2.bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			// The fallback is String.hashCode in hex, at most 8 characters, so such names differ
			// in form from the 32-character MD5 ones.
			return Integer.toHexString(text.hashCode());
		}
	}
}
