/*
 * Reads every kind of value from one JSON object through ParserJSONUtil. It checks the default
 * each getter gives for a missing key, a null, or a value of the wrong type.
 */
package utils.main.util.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class ParserJSONUtilTest {

  @Test
  public void missingKeysAndWrongTypesReadAsDefaults() throws Exception {
    JSONObject obj = new JSONObject(
        "{\"HR\":2147545088,\"Name\":null,\"Score\":\"85.5\",\"Paid\":\"true\",\"Count\":\"many\",\"Size\":12.0}");
    // 2147545088 is above Integer.MAX_VALUE, yet getString returns its digits unchanged.
    assertEquals("2147545088", ParserJSONUtil.getString("HR", obj));
    // A JSON null reads as an empty string, the same as a missing key.
    assertEquals("", ParserJSONUtil.getString("Name", obj));
    assertEquals("", ParserJSONUtil.getString("message", obj));
    assertEquals(0, ParserJSONUtil.getInt("Count", obj));
    assertEquals(0, ParserJSONUtil.getInt("Type", obj));
    // The three-argument getInt returns the given default for a missing key.
    assertEquals(7, ParserJSONUtil.getInt("Type", obj, 7));
    // 12.0 is narrowed to the long 12.
    assertEquals(12L, ParserJSONUtil.getLong("Size", obj));
    assertEquals(0L, ParserJSONUtil.getLong("pushedTime", obj));
    // A numeric string is parsed, so "85.5" gives 85.5; likewise "true" below gives true.
    assertEquals(85.5, ParserJSONUtil.getDouble("Score", obj), 0);
    assertEquals(0, ParserJSONUtil.getDouble("Name", obj), 0);
    assertTrue(ParserJSONUtil.getBoolean("Paid", obj));
    assertFalse(ParserJSONUtil.getBoolean("Count", obj));
    // hasKey is true for a key whose value is null.
    assertTrue(ParserJSONUtil.hasKey("Name", obj));
    assertFalse(ParserJSONUtil.hasKey("SubmitTime", obj));
  }
}
