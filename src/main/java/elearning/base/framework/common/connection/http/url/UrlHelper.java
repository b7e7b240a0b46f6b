/*
 * Collects request addresses spread over several hosts: the fixed HOST and HOST_URL constants, the
 * UFS base, the LINE_BASE host and the info-center base. Most methods append a fixed path to one
 * of these. The study-status methods also build a query string carrying the term and the current
 * user's studentId and sid from getSidParam.
 */
package elearning.base.framework.common.connection.http.url;

import elearning.base.common.App;
import elearning.base.common.config.environment.AppBuildConfig;
import elearning.entity.LineMessageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlHelper {
	/**
	 * HOST_COURSE and HOST_STUDYSTATUS are derived from this prefix, so changing it moves both.
	 */
	public static final String HOST = "http://api.school.example";
	public static final String HOST_COURSE = HOST + "/course";
	public static final String HOST_STUDYSTATUS = HOST+"/studystatus";
	public static final String HOST_URL = "http://api.platform.example/v2";

	/**
	 * Takes AppBuildConfig.URL_UFS once, at class initialization. The methods further down that
	 * read AppBuildConfig.URL_UFS directly see its value at call time instead.
	 */
	public static final String BASE_UFSURL = AppBuildConfig.URL_UFS;
	/**
	 * Not final, so it can be reassigned while the app runs. The three lineService addresses read
	 * it on each call.
	 */
	public static String LINE_BASE= LineMessageManager.LINE_HOST;
	/**
	 * Returns "" when there is no user, no session key or an empty login id. Otherwise it returns
	 * "&studentId=<login id>&sid=<key>". That text starts with '&', so it is meant to be appended
	 * after other query parameters.
	 */
	public static String getSidParam() {
		if (App.user == null || App.user.getCollegeSesstionKey() == null
				|| App.user.getLoginId().equals("")) {
			return "";
		} else {
			String studentID = App.user.getLoginId();
			return "&studentId=" + studentID + "&sid="
					+ App.user.getCollegeSesstionKey();
		}
	}

	/**
	 * 在线活动成绩统计(所有学期)
	 * 
	 * @return 地址
	 */
	public static String getOnlineActivityScoreStatAllTermUrl() {
		// With no logged-in user, the address ends at '?' with no parameters.
		String url = HOST_STUDYSTATUS + "/StudyStatus_getOnlineActivityScoreStat.action?"
				+ getSidParam();
		return url;
	}

	/**
	 * 在线活动成绩统计(指定学期)
	 */
	public static String getOnlineActivityScoreStatCurrentTermUrl(String term) {
		String keyword = null;
		try {
			// Encodes in GBK rather than UTF-8, and a space becomes '+'. If GBK is unsupported,
			// keyword stays null and the query carries term=null. term itself must not be null.
			keyword = URLEncoder.encode(term, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = HOST_STUDYSTATUS + "/StudyStatus_getOnlineActivityScoreStat.action?term="
				+ keyword + getSidParam();
		return url;
	}
	
	public static String getStudentLoginURL(){
		return HOST_URL+"/Student/Login";
	}
	
	public static String getStudyTimeURL(){
		// Same path as the download-record address in UFSUrlHelper, built here on BASE_UFSURL.
		return BASE_UFSURL+"/User/DownloadRecord";
	}
	
	public static String getSaveStudyTimeURL(){
		return HOST_URL+"/Student/SaveStudyTime";
	}
	
	public static String getSchoolRollInfoURL(){
		return BASE_UFSURL+"/User/GetUserRegistrationInfo";
	}
	
	public static String getCourseUpdateUrl(){
		return HOST_URL+"/Student/GetFileDownloadUrl";
	}
	
	public static String getNewsListUrl(){
		return HOST_URL+"/Bulletin/GetBulletinList";
	}
	
	public static String getMessageListUrl(){
		return HOST_URL+"/GuestBook/GetGuestBookList";
	}
	
	public static String getLeaveMessageUrl(){
		return HOST_URL+"/GuestBook/CreateGuestBook";
	}
	
	public static String getExamPlanUrl(){
		return BASE_UFSURL+"/Study/GetExamPlan";
	}
	
	/**
	 * Uses the LINE host, whereas the method of the same name in UFSUrlHelper points at UFS
	 * /Study/DownloadMaterials.
	 */
	public static String getDownloadMaterialsUrl(){
		return LINE_BASE+"/lineService/getMaterialList";
	}
	
	public static String getNewsDetail()
	{
		return LINE_BASE+"/lineService/getNewsDetail";
	}
	
	public static String getInformationList()
	{
		return LINE_BASE+"/lineService/getNewsList";
	}
	
	
	
	public static String getStudentInfoCenter()
	{
		// The only address built on AppBuildConfig.URL_INFOCENTER.
		return AppBuildConfig.URL_INFOCENTER+"/student/infoCenter";
	}
	
	/**
 	 * 获取讨论话题列表url
	 */
	public static String getTopicListUrl(){
		// From here to the end, the addresses read AppBuildConfig.URL_UFS on each call rather than
		// using BASE_UFSURL.
		return AppBuildConfig.URL_UFS+"/Course/GetTopicList";
	}
	
	/**
 	 * 获取讨论话题详情url
	 */
	public static String getTopicDetailUrl(){
		return AppBuildConfig.URL_UFS+"/Course/GetTopicDetail";
	}
	
	/**
 	 * 上传图片url
	 */
	public static String getUploadImageUrl(){
		return AppBuildConfig.URL_UFS+"/Course/UploadImage";
	}
	
	/**
 	 * 发表话题url
	 */
	public static String getCreateTopicUrl(){
		return AppBuildConfig.URL_UFS+"/Course/CreateTopic";
	}
	
	/**
 	 * 回复话题url
	 */
	public static String getReplyTopicUrl(){
		return AppBuildConfig.URL_UFS+"/Course/ReplyTopic";
	}
	
	/**
 	 * 赞或踩url
	 */
	public static String getUpDownUrl(){
		return AppBuildConfig.URL_UFS+"/Course/UpDown";
	}
	
	
	/**
 	 * 用户看做是否需要充值
	 */
	public static String getCheckIsStudentNeedPayUrl(){
		return AppBuildConfig.URL_UFS+"/Pay/CheckIsStudentNeedPay";
	}
	
	/**
	 * 获取充值活动信息
	 */
	public static String getPayInfoUrl(){
		return AppBuildConfig.URL_UFS+"/Pay/GetPayInfo";
	}
	
	/**
	 * 激活或领取奖励
	 */
	public static String getActivateStudentUrl(){
		return AppBuildConfig.URL_UFS+"/Pay/ActivateStudent";
	}
	
	/**
	 * 添加订单
	 */
	public static String getAddOrderUrl(){
		return AppBuildConfig.URL_UFS+"/Pay/AddOrder";
	}
	
	/**
	 * 检查订单状态
	 */
	public static String getCheckOrderStatusUrl(){
		return AppBuildConfig.URL_UFS+"/Pay/CheckOrderStatus";
	}
	
	/**
	 * 获取用户订单列表
	 */
	public static String getStudentOrdersUrl(){
		return AppBuildConfig.URL_UFS+"/Pay/GetStudentOrders";
	}
}
