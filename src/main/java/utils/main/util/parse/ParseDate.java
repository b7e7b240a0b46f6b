/*
 * Passes the date text through unchanged and maps only null to an empty string, so a text view
 * never receives null.
 */
package utils.main.util.parse;

/**
 * Date text for display. Its one caller hands it a "yyyy-MM-dd HH:mm:ss" string from DateUtil,
 * which is shown as it is; null shows as "".
 */
public class ParseDate {

  public static String parse(String date) {
    return date == null ? "" : date;
  }
}
