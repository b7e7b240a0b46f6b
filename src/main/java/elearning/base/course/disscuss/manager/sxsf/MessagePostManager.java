/*
 * Sends a leave-message post for a topic. postMessage builds a JSON body from the logged-in user's
 * data plus the topic id and text, and posts it through the shared CSInteraction instance to the
 * leave-message URL. It reports only whether the response was OK. No request is made while logged
 * out, and the result is false in that case.
 */
package elearning.base.course.disscuss.manager.sxsf;

import android.content.Context;

import elearning.common.App;

import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;

public class MessagePostManager{
	/**
	 * Delegates unchanged to postMessage.
	 */
	public boolean sendPost(Context context, int topicId, String content) {
		return postMessage(context, topicId, content);
	}
	
	private boolean postMessage(Context context, int topicId, String content) {
		if (App.isLogout()) {
			return false;
		}
		JSONObject requestJSON = new JSONObject();
		try {
			requestJSON.put("SessionKey",App.getUser().getCollegeSessionKey());
			requestJSON.put("Format","0");
			requestJSON.put("Name",App.getUser().getName());
			requestJSON.put("TopicId",topicId);
			requestJSON.put("Content", content);
			// Sex is 0 when the gender string equals "女" and 1 for any other value.
			requestJSON.put("Sex",App.getUser().getGender().equals("女") ? 0 : 1);
			requestJSON.put("Email","");
			requestJSON.put("QQ",  "");
			requestJSON.put("Phone",App.getUser().getPhone());
			requestJSON.put("Ip",  "");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getLeaveMessageUrl(),
				new UFSParams(UFSParams.ParamType.JSON,requestJSON.toString()));
		boolean result = false;
		if(responseInfo.isResponseOK()){
			result = true;
		}
		return result;
	}
}
