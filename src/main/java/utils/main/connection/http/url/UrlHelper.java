/*
 * Collects endpoint URLs for several back ends: fixed hosts written as literals, the UFS base, the
 * LINE host, and the info-center and common bases from AppBuildConfig. Most getters just join a
 * base and a path. Only the study-status getters build query strings, combining an optional
 * encoded term with session parameters from getSidParam, which reads the current user from App on
 * each call. Bases held in static fields are fixed when the class is first initialised, while
 * getters that read AppBuildConfig directly see its value at call time.
 */
package utils.main.connection.http.url;

import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.entity.LineMessageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlHelper {
    public static final String HOST = "http://api.college.example";
    public static final String HOST_COURSE = HOST + "/course";// 选课接口
    public static final String HOST_STUDYSTATUS = HOST + "/studystatus";
    // 课程列表
    public static final String HOST_URL = "http://svcs.vendor.example/v2";
    //ufs 网络对接
    public static final String BASE_UFSURL = AppBuildConfig.URL_UFS;
    /**
     * Copied once from LineMessageManager.LINE_HOST at class initialisation. Because it is not
     * final, reassigning it redirects the three LINE getters, but later changes to LINE_HOST are
     * not seen.
     */
    public static String LINE_BASE = LineMessageManager.LINE_HOST;

    /**
     * Yields "&studentId=<login id>&sid=<session key>" only when a user exists, has a session key
     * and has a non-empty login id. Otherwise it returns an empty string, so callers can append it
     * unconditionally.
     */
    public static String getSidParam() {
        if (App.getUser() != null && App.getUser().getCollegeSessionKey() != null
                && !App.getUser().getLoginId().equals("")) {
            return "&studentId=" + App.getUser().getLoginId() + "&sid=" + App.getUser().getCollegeSessionKey();
        }
        return "";
    }

    public static String getOnlineActivityScoreStatAllTermUrl() {
        // With no logged-in user the URL ends right after "?". Otherwise the query starts with "&"
        // directly after it.
        return HOST_STUDYSTATUS + "/StudyStatus_getOnlineActivityScoreStat.action?" + getSidParam();
    }

    public static String getOnlineActivityScoreStatCurrentTermUrl(String term) {
        String t = null;
        try {
            // The term is percent-encoded from GBK bytes, so each Chinese character becomes two
            // %XX escapes and a space becomes "+".
            t = URLEncoder.encode(term, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return HOST_STUDYSTATUS + "/StudyStatus_getOnlineActivityScoreStat.action?term=" + t + getSidParam();
    }

    /**
     * 个人信息
     */
    public static String getPersonURL() {
        // Ends with an empty un= parameter, so the caller must append that value itself.
        return "http://userinfo.vendor.example:8080/ufs/studentInfo?cn=edu.www.scdx&un=";
    }

    /** 我的学习时间记录 */
    public static String getStudyTimeURL() {
        // Same path as UFSUrlHelper.getdownloadRecordUrl, but built from the base captured in
        // BASE_UFSURL.
        return BASE_UFSURL + "/User/DownloadRecord";
    }

    /**
     * 保存学习时间
     */
    public static String getSaveStudyTimeURL() {
        return "http://svcs.vendor.example/v2/Student/SaveStudyTime";
    }

    /**
     * 获取学校学籍的信息
     */
    public static String getSchoolRollInfoURL() {
        return BASE_UFSURL + "/User/GetUserRegistrationInfo";
    }

    /** 课件检测更新 */
    public static String getCourseUpdateUrl() {
        return "http://svcs.vendor.example/v2/Student/GetFileDownloadUrl";
    }

    /** 新闻公告 */
    public static String getNewsListUrl() {
        return "http://svcs.vendor.example/v2/Bulletin/GetBulletinList";
    }

    /** 留言列表 */
    public static String getMessageListUrl() {
        return "http://svcs.vendor.example/v2/GuestBook/GetGuestBookList";
    }

    /** 留言 */
    public static String getLeaveMessageUrl() {
        return "http://svcs.vendor.example/v2/GuestBook/CreateGuestBook";
    }

    /** 获取考试计划 */
    public static String getExamPlanUrl() {
        return BASE_UFSURL + "/Study/GetExamPlan";
    }

    // =================LINE
    public static String getDownloadMaterialsUrl() {
        // This and the next two getters read LINE_BASE at call time, so they follow any
        // reassignment of it.
        return LINE_BASE + "/lineService/getMaterialList";
    }

    // 公告详情
    public static String getNewsDetail() {
        return LINE_BASE + "/lineService/getNewsDetail";
    }

    // 招生资讯
    public static String getInformationList() {
        return LINE_BASE + "/lineService/getNewsList";
    }

    // **********互动中心**********//。
    public static String getStudentInfoCenter() {
        return AppBuildConfig.URL_INFOCENTER+"/student/infoCenter";
    }

    //==========云课堂讨论区=====//
    //获取讨论话题列表
    public static String getTopicListUrl() {
        // From here on, the UFS URLs read AppBuildConfig.URL_UFS on each call rather than using
        // BASE_UFSURL.
        return AppBuildConfig.URL_UFS+"/Course/GetTopicList";
    }
    //获取讨论详情
    public static String getTopicDetailUrl() {
        return AppBuildConfig.URL_UFS+"/Course/GetTopicDetail";
    }

    //上传图片
    public static String getUploadImageUrl() {
        return AppBuildConfig.URL_UFS+"/Course/UploadImage";
    }

    //创建讨论话题
    public static String getCreateTopicUrl() {
        return AppBuildConfig.URL_UFS+"/Course/CreateTopic";
    }

    //创建回复话题
    public static String getReplyTopicUrl() {
        return AppBuildConfig.URL_UFS+"/Course/ReplyTopic";
    }

    //赞
    public static String getUpDownUrl() {
        return AppBuildConfig.URL_UFS+"/Course/UpDown";
    }

    //检测是否需要支付
    public static String getCheckIsStudentNeedPayUrl() {
        // The Pay getters all share the UFS base and differ only in the action name after /Pay/.
        return AppBuildConfig.URL_UFS+"/Pay/CheckIsStudentNeedPay";
    }

    //获取支付信息
    public static String getPayInfoUrl() {
        return AppBuildConfig.URL_UFS+"/Pay/GetPayInfo";
    }

    //激活数据包
    public static String getActivateStudentUrl() {
        return AppBuildConfig.URL_UFS+"/Pay/ActivateStudent";
    }

    //添加订单
    public static String getAddOrderUrl() {
        return AppBuildConfig.URL_UFS+"/Pay/AddOrder";
    }

    //检查订单状态
    public static String getCheckOrderStatusUrl() {
        return AppBuildConfig.URL_UFS+"/Pay/CheckOrderStatus";
    }

    //获取学生订单列表
    public static String getStudentOrdersUrl() {
        return AppBuildConfig.URL_UFS+"/Pay/GetStudentOrders";
    }

    public static String getHelpCenterListUrl() {
        // The help-centre and cloud-user endpoints share the URL_QSXT_COMMON base and the
        // /CollegeSupport path.
        return AppBuildConfig.URL_QSXT_COMMON+"/CollegeSupport/GetFileList";
    }
    /**
     * 获取云端用户信息
     */
    public static String getCloudUserUrl() {
        return AppBuildConfig.URL_QSXT_COMMON+"/CollegeSupport/GetUser";
    }

    /**
     * 修改云端用户信息
     */
    public static String getUploadCloudUserUrl() {
        return AppBuildConfig.URL_QSXT_COMMON+"/CollegeSupport/UpdateUser";
    }
}
