/*
 * Builds request URLs for the exercise service; each endpoint path gets its own query fields,
 * followed by the session fields from getSidParam.
 */
package elearning.base.course.homework.xnjd.url;

import elearning.common.App;

public class XNJDHormworkUrlHelper {
	public static final String HOST = "http://api.homework-host.example";
	public static final String HOST_EXERCISE = HOST + "/exercise";
	/**
	 * Returns an empty string when logged out, when the user has no college session key or when
	 * the login id is empty; otherwise it appends studentId and sid. The logout check runs first,
	 * so App.getUser() is only queried after that check passes.
	 */
	public static String getSidParam() {
		return (App.isLogout() || App.getUser().getCollegeSessionKey() == null || App.getUser().getLoginId().equals("")) ? "" :
		 	"&studentId=" + App.getUser().getLoginId() + "&sid=" + App.getUser().getCollegeSessionKey();
	}
	
	public static String getHomeworkListRequestUrl(String courseId){
		return HOST_EXERCISE + "/Exercise_listToJson.action?"
		+ "&courseId=" + courseId
		+ getSidParam();
	}
	
	public static String getHomeworkRequestUrl(String courseId, String homeworkId){
		return HOST_EXERCISE + "/Exercise_down.action?"
		+ "&courseId=" + courseId
		+ "&homeworkId=" + homeworkId
		+ getSidParam();
	}
	
	public static String getHomeworkScoreRequestUrl(String courseId){
		return HOST_EXERCISE + "/Exercise_score.action?"
		+ "&courseId=" + courseId
		+ getSidParam();
	}
	
	public static String getHomeworkHistoryRequestUrl(String courseId, String id){
		return HOST_EXERCISE + "/Exercise_history.action?"
		+ "&courseId=" + courseId
		+ "&homeworkId=" + id
		+ getSidParam();
	}
	
	public static String getHomeworkUploadRequestUrl(){
		return HOST_EXERCISE + "/Exercise_upload.action?"
		+ getSidParam();
	}
}
