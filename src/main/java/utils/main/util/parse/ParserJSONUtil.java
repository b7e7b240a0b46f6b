/*
 * Thin wrappers over the opt methods of org.json. Each reads one key from the given object and
 * falls back to a default instead of throwing, although the methods still declare JSONException.
 */
package utils.main.util.parse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one field of a JSON object. A missing key or a JSON null reads as "" for strings and as
 * 0 / false (or the given default) for the others; numbers are read as text and numeric text as
 * numbers, a value of another type reads as the default.
 */
public class ParserJSONUtil {

  public static boolean hasKey(String key, JSONObject obj) {
    return obj.has(key);
  }

  public static String getString(String key, JSONObject obj) throws JSONException {
    // isNull is true both for a missing key and for JSON null. Checking it first makes both read
    // as "", whatever optString would make of a null value.
    if (obj.isNull(key)) {
      return "";
    }
    return obj.optString(key, "");
  }

  public static int getInt(String key, JSONObject obj) throws JSONException {
    return getInt(key, obj, 0);
  }

  public static int getInt(String key, JSONObject obj, int defValue) throws JSONException {
    // A numeric string such as "12" reads as 12, and a double is truncated, so 3.9 gives 3. Text
    // that is not a number gives defValue.
    return obj.optInt(key, defValue);
  }

  public static long getLong(String key, JSONObject obj) throws JSONException {
    return obj.optLong(key, 0);
  }

  public static double getDouble(String key, JSONObject obj) throws JSONException {
    double value = obj.optDouble(key, 0);
    // A value that parses as NaN, such as the text "NaN", is also turned into 0.
    return Double.isNaN(value) ? 0 : value;
  }

  public static boolean getBoolean(String key, JSONObject obj) throws JSONException {
    return obj.optBoolean(key, false);
  }
}
