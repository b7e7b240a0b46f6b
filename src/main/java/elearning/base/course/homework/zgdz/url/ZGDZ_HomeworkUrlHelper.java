/*
 * Builds the request URLs for the exercise list, exercise content and paper saving by appending
 * fixed paths to one shared host constant.
 */
package elearning.base.course.homework.zgdz.url;

public class ZGDZ_HomeworkUrlHelper {

    /**
     * Shared prefix for all three request URLs, so changing it moves every request to the new
     * host.
     */
    private static final String HOST_ZGDD = "http://exam-service.example";

    /**
     * 取得作业列表Url
     *
     * @return
     */
    public static String getExamListRequestUrl() {
        String url = HOST_ZGDD + "/Exam/GetExerciseList";
        return url;
    }

    /**
     * 取得作业内容请求Url
     *
     * @return
     */
    public static String getExamContentRequestUrl() {
        String url = HOST_ZGDD + "/Exam/GetExercise";
        return url;
    }

    /**
     * 保存作业请求Url
     *
     * @return
     */
    public static String getExamSaveRequestUrl() {
        String url = HOST_ZGDD + "/Exam/SaveTestPaper";
        return url;
    }
}
