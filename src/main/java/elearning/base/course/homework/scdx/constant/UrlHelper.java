/*
 * Endpoint helper for this module, where each getter appends a course-homework path to the fixed
 * address from getBaseUrl to cover the list, detail and submission calls.
 */
package elearning.base.course.homework.scdx.constant;

public class UrlHelper
{
    public static String getBaseUrl()
    {
        return "http://ufs.service.example/scdx";
    }

    public static String getExamListUrl()
    {
        return getBaseUrl() + "/Course/GetCourseHomeworkList";
    }

    public static String getExamDetailUrl()
    {
        return getBaseUrl() + "/Course/GetCourseHomeworkDetail";
    }

    public static String getUploadExamAnswersUrl()
    {
        return getBaseUrl() + "/Course/SubmitCourseHomework";
    }
}
