// Stand-in for the KF5 help-desk SDK, which no registry serves: JSON reads that never throw.
package com.kf5.sdk.system.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeJson {

    /** Null when the text is not a JSON object. */
    public static JSONObject parseObj(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** -1 when the object or the number is missing. */
    public static int safeInt(JSONObject object, String key) {
        return object == null ? -1 : object.optInt(key, -1);
    }

    public static JSONObject safeObject(JSONObject object, String key) {
        return object == null ? null : object.optJSONObject(key);
    }
}
