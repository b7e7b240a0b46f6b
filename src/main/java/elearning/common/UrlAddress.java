/*
 * Builds the request URLs the app calls. Most endpoints are fixed paths appended to the UFS host,
 * which AppBuildConfig sets when it is constructed, so it must be constructed first; otherwise
 * string concatenation yields a URL beginning with the text null. The homework and check-in
 * builders read named string values out of a Bundle and add a signature computed from that Bundle,
 * or from its TeacherId and CheckInDate.
 */
package elearning.common;

import android.os.Bundle;

import elearning.common.config.environment.AppBuildConfig;
import elearning.course.util.DescUtils;
import elearning.course.util.HomeworkUtil;

/**
 * Url地址
 */

public class UrlAddress {
    /**
     * Read on every call rather than cached, so a URL built after AppBuildConfig is constructed
     * again picks up the new host.
     */
    private static String getUFSHost() {
        return AppBuildConfig.URL_UFS;
    }

    public static String getCourseListUrl() {
        return getUFSHost() + "/Study/GetCourseList";
    }

    public static String getMessageListUrl() {
        return getUFSHost() + "/News/GetList";
    }

    public static String getMessageDetailUrl() {
        return getUFSHost() + "/News/GetDetail";
    }

    public static String getCourseStudyProgressUrl() {
        return getUFSHost() + "/Course/GetCourseStudyProgress";
    }

    public static String getCourseIntroUrl() {
        return getUFSHost() + "/Course/GetCourseIntro";
    }

    public static String getCoursewareContentUrl() {
        return getUFSHost() + "/Course/GetCoursewareContent";
    }

    public static String getUploadRecordUrl() {
        return getUFSHost() + "/User/UploadRecord";
    }

    public static String getDownloadRecordUrl() {
        return getUFSHost() + "/User/DownloadRecord";
    }

    /**
     * Every value comes from Bundle.getString, so the caller must store these keys as strings; a
     * missing key shows up as null in the query. HomeworkUtil.getSignature receives the whole
     * Bundle.
     */
    public static String getHomeworkQuestionList(Bundle bundle) {
        return "http://datasync.college.example/apiForAPP/getHomeworkQuestionList?CourseCode="
                + bundle.getString("CourseCode") + "&TeacherId=" + bundle.getString("TeacherId") + "&PageIndex="
                + bundle.getString("PageIndex") + "&PageSize=" + bundle.getString("PageSize") + "&TeachTerm="
                + bundle.getString("TeachTerm") + "&Signature=" + HomeworkUtil.getSignature(bundle);
    }

    public static String getHomeworkQuestionDetail(Bundle bundle) {
        return "http://datasync.college.example/apiForAPP/getHomeworkQuestionDetail?PhaseQuestionID="
                + bundle.getString("PhaseQuestionID") + "&HomeworkQuestionsID="
                + bundle.getString("HomeworkQuestionsID") + "&PageIndex="
                + bundle.getString("PageIndex") + "&PageSize=" + bundle.getString("PageSize") + "&Signature="
                + HomeworkUtil.getSignature(bundle);
    }

    public static String goMarkHomework(Bundle bundle) {
        return "http://datasync.college.example/apiForAPP/goMarkHomework?HomeworkAnswerID="
                + bundle.getString("HomeworkAnswerID") + "&TeacherId=" + bundle.getString("TeacherId") + "&Score="
                + bundle.getString("Score") + "&Signature=" + HomeworkUtil.getSignature(bundle);
    }

    /**
     * The signature is DescUtils.encrypt of TeacherId and CheckInDate; if encryption throws, the
     * exception is dropped and the signature parameter is sent empty. TeacherId also fills resId,
     * and times is fixed at 10.
     */
    public static String getUpdateCheckInUrl(Bundle bundle) {
        int times = 10;
        String sign = "";
        try {
            sign = DescUtils.encrypt(bundle.getString("TeacherId"), bundle.getString("CheckInDate"));
        } catch (Exception e) {
            sign = "";
        }
        return "http://timer.college.example/timer/UpdateCheckin?" + "signature=" + sign + "&resId=" + bundle.getString("TeacherId")
                + "&times=" + times;
    }
}
