/*
 * Turns a JSON array into a list, in array order, by handing each element to the subclass's
 * parseItem, so a subclass supplies only the per-object mapping.
 */
package elearning.qsxt.train.ui.common.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonArrayParser<T> {

    public List<T> parse(JSONArray jsonArray) throws JSONException {
        List<T> list = null;
        // A null or zero-length array returns null, not an empty list, so callers must check for
        // null.
        if (isJsonArrayEmpty(jsonArray)) {
            return null;
        }
        list = new ArrayList<T>();
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            T t = parseItem(json);
            list.add(t);
        }
        return list;
    }

    private boolean isJsonArrayEmpty(JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() == 0;
    }

    protected abstract T parseItem(JSONObject json) throws JSONException;

}
