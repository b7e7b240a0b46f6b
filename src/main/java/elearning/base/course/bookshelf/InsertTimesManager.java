/*
 * Reports a click of the given type on the current course by posting the user's session key, App's
 * current course id and the type to the insert-times URL. It returns true only when the server
 * response is OK.
 */
package elearning.base.course.bookshelf;

import elearning.base.course.homework.zgny.constant.UrlHelper;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class InsertTimesManager {
	
	/**
	 * 上传课程点击量
	 * @param resType 点击类型
	 * @return 是否上传成功
	 */
	public static boolean uploadClickTimes(int resType){
		List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
		param.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
		param.add(new BasicNameValuePair("CourseId", App.getCurCourseId()));
		param.add(new BasicNameValuePair("Type", resType + ""));
		
		// The call's result decides the return value directly; the request is not retried, so any
		// non-OK response gives false.
		ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getUploadInsertTimesUrl(), new ReqParams(UFSParams.ParamType.JSON, param));
		
		boolean isUpload = false;
		if(responseInfo.isResponseOK()){
			isUpload = true;
		}
		return isUpload;
	}
}
