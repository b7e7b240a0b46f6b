/*
 * Sends one up or down vote for a topic and reports only whether the HTTP exchange was OK. The
 * response body is never read.
 */
package elearning.base.course.disscuss.manager;

import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UrlHelper;

public class PostUpDownManager {
	/**
	 * 对帖子点赞或踩
	 * return : 请求成功时为true
	 * **/
	public  Boolean getUpDownResult(int typeId,int upDownTypeId,String topicId) {
		// typeId and upDownTypeId are sent as decimal strings in TopicType and UP. For example, 1
		// becomes "1".
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
		params.add(new BasicNameValuePair("TopicType", typeId+""));
		params.add(new BasicNameValuePair("TopicId", topicId));
		params.add(new BasicNameValuePair("UP", upDownTypeId+""));
		ResponseInfo responseInfo = CSInteraction.getInstance().post(
				UrlHelper.getUpDownUrl(), new UFSParams(
						UFSParams.ParamType.JSON, params));
		if (responseInfo.isResponseOK()) {
			return true;
		}else{
			return false;
		}
	}
}
