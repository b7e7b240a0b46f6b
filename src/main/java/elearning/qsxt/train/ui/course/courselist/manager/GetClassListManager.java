/*
 * Fetches the student's class list from the server and turns it into Clazz objects.
 * getResponseString sends the bundle's studentId and schoolId as JSON parameters to the class-list
 * URL. It returns the body only when the response is OK, and null otherwise. parse reads the
 * body's "data" array item by item through a JsonArrayParser. It returns null when the body cannot
 * be read, when there is no "data" array, or when parsing throws.
 */
package elearning.qsxt.train.ui.course.courselist.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.parser.JsonArrayParser;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.course.courselist.model.Clazz;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取班级列表
 */
public class GetClassListManager extends AbstractManager<List<Clazz>> {
	/**
	 * The base manager is given this class's simple name.
	 */
	public GetClassListManager(Context activity) {
		super(activity, GetClassListManager.class.getSimpleName());
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		// Only these two bundle keys go into the request; any other values in the bundle are not
		// sent.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParam(bundle, params, "studentId");
		addParam(bundle, params, "schoolId");

		ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getClassListUrl(), new ReqParams(UFSParams.ParamType.JSON, params));
		// A response that is not OK gives null instead of the body, so parse can receive null.
		return responseInfo.isResponseOK() ? responseInfo.responseString : null;
	}

	/**
	 * Any exception from parseData is logged and becomes a null result, so callers cannot tell
	 * malformed JSON from a missing field.
	 */
	@Override
	protected List<Clazz> parse(String responseString) {
		List<Clazz> list = null;
		try {
			list = parseData(responseString);
		} catch (Exception e) {
			Log.e("GetClassListManager", "parse", e);
		}
		return list;
	}

	private List<Clazz> parseData(String responseString) throws JSONException {
		List<Clazz> list = null;
		JSONArray jsonArray;
		try {
			// A null body, a body that is not a JSON object, or one without a "data" array all
			// return null here without logging.
			JSONObject jsonObject = new JSONObject(responseString);
			jsonArray = jsonObject.getJSONArray("data");
		} catch (Exception e) {
			return list;
		}

		JsonArrayParser<Clazz> parser = new JsonArrayParser<Clazz>() {
			@Override
			protected Clazz parseItem(JSONObject obj) throws JSONException {
				Clazz clazz = new Clazz();
				// The numeric id is stored as text: 42 becomes "42".
				clazz.setId("" + obj.getInt("id"));
				clazz.setClassName(obj.getString("className"));
				clazz.setCourseCoverUrl(obj.getString("courseCoverUrl"));
				clazz.setCourseName(obj.getString("courseName"));
				clazz.setBeginTime(obj.getLong("beginTime"));
				clazz.setEndTime(obj.getLong("endTime"));
				// The server's "nextTeachScheduleTime" value fills the next course plan date.
				clazz.setNextCoursePlanDate(obj.getLong("nextTeachScheduleTime"));
				clazz.setHasPaied(obj.getBoolean("hasPaid"));
				clazz.setValidityPeriod(obj.getBoolean("inValidityPeriod"));
				return clazz;
			}

		};
		return list = parser.parse(jsonArray);
	}
}
