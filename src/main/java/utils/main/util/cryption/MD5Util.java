/*
 * Turns text into a lower-case hex MD5 string. The UTF-8 bytes are digested, and each of the 16
 * digest bytes becomes two hex digits.
 */
package utils.main.util.cryption;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

  /**
   * @return the MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
   */
  public static String getMD5String(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
      StringBuilder builder = new StringBuilder();
      for (byte b : digest) {
        // Masking with 0xff maps the signed byte into 0..255, so byte -1 prints as ff and not as a
        // negative number; %02x pads 10 to 0a.
        builder.append(String.format("%02x", b & 0xff));
      }
      return builder.toString();
    } catch (NoSuchAlgorithmException e) {
      // Rethrown unchecked because Java platforms must support both MD5 and UTF-8.
      throw new IllegalStateException(e);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
