/*
 * Uploads images and sends new topics or replies to the course server, and reads the "Data" field
 * of each JSON response as the result. Both send methods return early when App reports a logout.
 * The topic path builds one JSON object and calls addParams on it before it picks the create or
 * reply URL, so the school-specific fields and the local IP go out with both kinds of request.
 */
package elearning.base.course.disscuss.manager;

import android.text.TextUtils;

import elearning.common.App;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;
import utils.main.util.parse.ParserJSONUtil;

public class DiscussSendManager {
	/**
	 * Returns the response's "Data" string. It returns null when logged out, when the response is
	 * not OK, or when the body cannot be parsed, since that exception is swallowed.
	 */
	public static String getSendImagePostResult(String ImageStr) {
		String result = null;
		// 未登录时直接返回
		if (App.isLogout()){
			return result;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey",App.getUser().getSessionKey()));
		params.add(new BasicNameValuePair("StrImg", ImageStr));
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getUploadImageUrl(), new UFSParams(
						UFSParams.ParamType.JSON, params));
		if (responseInfo.isResponseOK()) {
			try {
				JSONObject responseObject = new JSONObject(
						responseInfo.responseString);
				result = ParserJSONUtil.getString("Data", responseObject);
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	/**
	 * categoryId为0时发表新帖，否则回复curPostInfoId对应的帖子
	 * return : true表示成功
	 *  false表示失败，解析结果出错时为null
	 * **/
	public Boolean getSendPostResult(int categoryId, String title,String content,ArrayList<String>tempList,String curPostInfoId) {
		// 未登录时直接返回
		if (App.isLogout()){
			return false;
		}
		// flag stays null only when an OK response body fails to parse, which is the Javadoc's
		// null case. A non-OK response or any error while building the request returns false
		// instead.
		Boolean flag = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("SessionKey", App.getUser().getSessionKey());
			jsonObject.put("CourseId", App.getCurCourseId());
			jsonObject.put("Title", title);
			jsonObject.put("Content", content);
			// ImagePath is sent only when at least one path is given; a null or empty list sends
			// no such key at all.
			if (tempList!=null&&tempList.size()!=0) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < tempList.size(); i++) {
					jsonArray.put(tempList.get(i));
				}
				jsonObject.put("ImagePath", jsonArray);
			}
			// addParams runs before the branch, so create and reply bodies both carry the school
			// fields. Its network or JSON exceptions reach the outer catch and give false.
			addParams(jsonObject);
			ResponseInfo responseInfo;
			if(categoryId==0){
				responseInfo = CSInteraction.getInstance().post(
						UrlHelper.getCreateTopicUrl(), new UFSParams(
								UFSParams.ParamType.JSON, jsonObject.toString()));
			}else{
				// TopicId is added only on the reply branch; when categoryId is 0, curPostInfoId
				// is ignored.
				jsonObject.put("TopicId", curPostInfoId);
				responseInfo = CSInteraction.getInstance().post(
						UrlHelper.getReplyTopicUrl(), new UFSParams(
								UFSParams.ParamType.JSON, jsonObject.toString()));
			}
			
			if (responseInfo.isResponseOK()) {
				try {
					JSONObject responseObject = new JSONObject(
							responseInfo.responseString);
					flag = ParserJSONUtil.getBoolean("Data", responseObject);
				} catch (Exception e) {
				}
			}else {
				return false; 
			}
		} catch (Exception e) {
			return false;
		}
		return flag;
	}
	
	protected void addParams(JSONObject jsonObject)
			throws JSONException, UnknownHostException, IOException {
		// Only the DLLG and ZGNY school types get CollegeSessionKey and IPAddress; for every other
		// school the object is left unchanged.
		if (App.schoolType == App.SchoolType.DLLG
			|| App.schoolType == App.SchoolType.ZGNY) {
			jsonObject.put("CollegeSessionKey",
					App.getUser().getCollegeSessionKey());
			// 通过一次外部连接取得本机IP
			Socket s = new Socket("www.baidu.com", 80);
			String ipinfo = s.getLocalAddress().toString();
			s.close();
			if (!TextUtils.isEmpty(ipinfo) && ipinfo.startsWith("/")) {
				ipinfo = ipinfo.substring(1);
			}
			jsonObject.put("IPAddress", ipinfo);
		}
	}
}
