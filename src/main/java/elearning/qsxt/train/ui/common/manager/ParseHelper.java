/*
 * Static helpers that read one typed field by name from a JSONObject, each delegating to
 * ParserJSONUtil. AbstractDataManager extends this class, so subclass parse code can call them
 * unqualified.
 */
package elearning.qsxt.train.ui.common.manager;

import utils.main.util.parse.ParserJSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseHelper {
	/**
	 * Only this reader declares JSONException; the numeric and boolean readers declare Exception.
	 */
	protected static String getString(String name, JSONObject json) throws JSONException{
		return ParserJSONUtil.getString(name,json);
	}

	protected static int getInt(String name, JSONObject json) throws Exception{
		return ParserJSONUtil.getInt(name,json);
	}

	protected static long getLong(String name, JSONObject json) throws Exception{
		return ParserJSONUtil.getLong(name,json);
	}

	protected static double getDouble(String name, JSONObject json) throws Exception{
		return ParserJSONUtil.getDouble(name,json);
	}

	protected static boolean getBoolean(String name, JSONObject json) throws Exception{
		return ParserJSONUtil.getBoolean(name,json);
	}
}
