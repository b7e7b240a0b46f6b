/*
 * Builds endpoint URLs for quiz and assignment lists, their content, and answer upload by
 * appending fixed paths to the hard-coded service base. The two exercise endpoints instead use the
 * build-configured UFS base. Each getter concatenates a new string on every call.
 */
package elearning.base.course.homework.xbgy.url;

import elearning.common.config.environment.AppBuildConfig;

public class XBGYHomeworkUrlHelper {


    /**
     * Read once when the class initializes, so the exercise URLs follow the build configuration
     * and not getBaseUrl.
     */
    public static final String BASE_UFSURL = AppBuildConfig.URL_UFS;

    public static String getBaseUrl() {
        return "http://learning-a.example/ELearningWebService";
    }

    /**
     * 练习列表的Url
     */
    public static String getExamListUrl() {
        return getBaseUrl() + "/Study/GetQuizList";
        //试卷列表
    }

    /**
     * 练习内容的Url
     */
    public static String getExamDetailUrl() {
        return getBaseUrl() + "/Study/GetQuizContent";
        //练习操作
    }

    /**
     * 上传练习答案的Url
     */
    public static String getUploadExamAnswersUrl() {
        return getBaseUrl() + "/Study/UploadQuizAnswer";
    }


    /**
     * 作业列表的Url
     */
    public static String getCourseworkListUrl() {
        return getBaseUrl() + "/Study/GetAssignmentList";
        //作业列表
    }

    /**
     * 作业内容的Url
     */
    public static String getCourseworkDetailUrl() {
        return getBaseUrl() + "/Study/GetAssignmentContent";
        //作业内容
    }


    /**
     * 上传作业答案的Url
     */
    public static String getUploadCourseworkAnswersUrl() {
        return getBaseUrl() + "/Study/UploadAssignmentAnswer";
        //上传答案
    }

    //-----------------------------云课堂试卷-------------------------------

    /**
     * 获取试卷列表
     */
    public static String getExerciseListUrl() {
        // Prefixed with BASE_UFSURL rather than getBaseUrl, so changing the service base leaves
        // these exercise URLs unchanged.
        return BASE_UFSURL + "/Exercise/GetExerciseList";
    }

    /**
     * 获取试卷细节
     */
    public static String getExerciseDetailUrl() {
        return BASE_UFSURL + "/Exercise/ExerciseDetail";
    }
}
