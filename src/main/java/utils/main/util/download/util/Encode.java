/*
 * Scans the URL once. Each unbroken run of characters at or above 0x80 is passed as a whole to
 * URLEncoder with UTF-8, and ASCII characters are copied unchanged. Because of this, separators
 * such as / ? & = are never escaped.
 */
package utils.main.util.download.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Percent-encodes the non-ASCII characters (e.g. Chinese file names) of a URL as UTF-8 and leaves
 * its ASCII part, including the separators, as it is.
 */
public class Encode implements IEncode {

  @Override
  public String getUrl(String url) {
    if (url == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    int start = -1;
    // The loop runs one step past the end and treats that step as ASCII, so a non-ASCII run at the
    // very end is still flushed.
    for (int i = 0; i <= url.length(); i++) {
      boolean ascii = i == url.length() || url.charAt(i) < 0x80;
      // For example, in "a/é.txt" the é opens a run at index 2 and the dot closes it, giving
      // "a/%C3%A9.txt". A surrogate pair stays inside one run, so it is encoded as one code point.
      if (!ascii && start < 0) {
        start = i;
      } else if (ascii && start >= 0) {
        builder.append(encode(url.substring(start, i)));
        start = -1;
      }
      if (ascii && i < url.length()) {
        builder.append(url.charAt(i));
      }
    }
    return builder.toString();
  }

  private static String encode(String text) {
    try {
      return URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return text;
    }
  }
}
