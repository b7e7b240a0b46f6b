/*
 * Joins the parts with underscores, so genKey("a", "b") gives "a_b" and no parts gives an empty
 * string.
 */
package utils.main.util.cache;

public class KeyUtil {

  private static final String UNDERLINE = "_";

  public static String genKey(String... strs) {
    StringBuffer key = new StringBuffer();
    for (String str : strs) {
      key.append(UNDERLINE).append(str);
    }
    return key.toString().replaceFirst(UNDERLINE, "");
  }
}
