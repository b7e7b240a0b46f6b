/*
 * Supplies the three test endpoints (list, paper content and answer upload) by appending fixed
 * paths to the single base returned by getBaseUrl.
 */
package elearning.base.course.homework.xncj.constant;

public class UrlHelper {

    /**
     * Also serves as the host that HtmlReloverAction resolves relative links against.
     */
    public static String getBaseUrl() {
        return "http://learning-b.example:18888";
    }

    /**
     * 作业和考试列表的Url
     */
    public static String getExamListUrl() {
        return getBaseUrl() + "/Test/GetTestList";
        //试卷列表
    }

    /**
     * 作业和考试内容的Url
     */
    public static String getExamDetailUrl() {
        return getBaseUrl() +  "/Test/GetTestPaper";
        //内容
    }

    /**
     * 上传作业和考试答案的Url
     */
    public static String getUploadExamAnswersUrl() {
        return getBaseUrl() + "/Test/SaveTestStatus";//上传答案
    }
}
