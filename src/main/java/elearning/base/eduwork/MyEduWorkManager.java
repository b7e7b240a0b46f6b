/*
 * Fetches the user's academic-affairs entries from the student info center and turns the JSON
 * reply into MyEduWork objects. getResponseString posts the logged-in user's login id, password,
 * college URL and school id, and parse reads the reply's data array. The AbstractManager base
 * decides when the two are called.
 */
package elearning.base.eduwork;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;
import utils.main.util.parse.ParserJSONUtil;

/**
 * 
 * 访问服务器获取我的教务列表
 * 
 */
public class MyEduWorkManager extends AbstractManager<List<MyEduWork>> {
	
	public MyEduWorkManager(Context context) {
		super(context, MyEduWorkManager.class.getSimpleName());
	}

	@Override
	protected String getResponseString(Bundle bundle) {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("username", App.getUser().getLoginId()));
		params.add(new BasicNameValuePair("password", App.getUser().getPassword()));
		params.add(new BasicNameValuePair("collegeUrl", App.getCollegeUrl()));
		params.add(new BasicNameValuePair("qsxtSchoolId", App.getSchoolId()));
		// post请求
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getStudentInfoCenter(), new ReqParams(UFSParams.ParamType.JSON, params));
		// Returns null when the response is not OK, so a failed request never reaches parse as
		// text.
		return responseInfo.isResponseOK() ? responseInfo.responseString : null;

	}

	// {"msg": "用户登录过期", "data": [], "state": 1}
	// {"msg": "", "data": [{"name": "校内事务", "url": "...", "icon": "fa-cogs"},
	@Override
	protected List<MyEduWork> parse(String string) {
		// Example: an expired-login reply such as {"msg":"…","data":[],"state":1} has an empty
		// data array, so the result is an empty list, not null. A missing data key, malformed JSON
		// or a null string throws and yields null instead. Each array element becomes one entry
		// whose name and url are read through ParserJSONUtil.
		List<MyEduWork> myEduWorkList = new ArrayList<MyEduWork>();
		try {
			JSONObject object = new JSONObject(string);
			JSONArray array = object.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				// Reuses the object variable for the current element, since the outer object is
				// not needed after data is taken.
				object = array.getJSONObject(i);
				MyEduWork myEduWork = new MyEduWork();
				myEduWork.name = ParserJSONUtil.getString("name", object);
				myEduWork.url = ParserJSONUtil.getString("url", object);
				myEduWorkList.add(myEduWork);
			}
		} catch (Exception e) {
			myEduWorkList = null;
		}
		return myEduWorkList;
	}
}
