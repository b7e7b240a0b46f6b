/*
 * Builds the service endpoints for exercises and final exams by appending fixed paths to one
 * configured base address. The paths cover the list, detail and answer-upload calls, and each
 * getter concatenates a fresh string per call.
 */
package elearning.base.course.homework.qsxt.url;

import elearning.common.config.environment.AppBuildConfig;

public class QSXT_HomeworkUrlHelper
{
    /**
     * Read once when the class initialises, so every endpoint below shares this prefix from the
     * build configuration.
     */
    public static final String BASE_URL = AppBuildConfig.URL_UFS;

    /**
     * 练习列表地址
     */
    public static String getExerciseListUrl()
    {
        return BASE_URL + "/Exercise/GetExerciseList";
    }

    /**
     * 练习详情地址
     */
    public static String getExerciseDetailUrl()
    {
        return BASE_URL + "/Exercise/ExerciseDetail";
    }

    /**
     * 练习上传地址
     */
    public static String getExerciseUploadUrl()
    {
        return BASE_URL + "/Exercise/SaveExerciseAnswers";
    }

    /**
     * 期末考试列表地址
     */
    public static String getExamListUrl()
    {
        return BASE_URL + "/Exam/GetExamList";
    }

    /**
     * 期末考试详情地址
     */
    public static String getExamDetailUrl()
    {
        return BASE_URL + "/Exam/ExamDetail";
    }

    /**
     * 期末考试上传地址
     */
    public static String getExamUploadUrl()
    {
        return BASE_URL + "/Exam/UploadExamAnswers";
    }

}
