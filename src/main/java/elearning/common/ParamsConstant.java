/*
 * Central string keys and a few numeric codes shared across the app: top-level keys for request
 * data, login and paging, plus nested groups for course, homework and user fields. Interface
 * fields are implicitly public static final, so nothing here holds state. Several HomeworkParams
 * values match the literal key names that UrlAddress reads out of a Bundle, so renaming a value
 * here without changing the matching literal there splits the two.
 */
package elearning.common;

public interface ParamsConstant {
    String DATA = "Data";
    String USER_TYPE = "UserType";
    String COLLEGEURL = "CollegeUrl";
    String LOGIN_ID = "LoginId";
    String PASSWORD = "Password";
    String SESSIONKEY = "SessionKey";
    String HR = "HR";
    String PAGE_INDEX = "PageIndex";
    String PAGE_SIZE = "PageSize";
    String COLLEGEURL_XNDX = "edu.www.xndx";
    String PREFIX_COVER = "cover";
    /**
     * Default page size as an int, whereas the PAGE_SIZE key above only names the parameter;
     * UrlAddress reads paging values from a Bundle as strings.
     */
    int PAGESIZE = 20;

    interface CourseParams {
        String COURSE_ID = "CourseId";
        String NEWS_ID = "NewsId";
        String COURSE_CONTENT = "CourseContent";
        String COURSE_NAME = "CourseName";
        String COURSE_MODEL = "CourseModel";
        String MODULE_NAME = "ModuleName";
        String NODE_LIST = "NodeList";
        String PREFIX_DOC_RESOURCE_PATH = "http://weboffice.college.example/op/embed.aspx?src=";
        String HAS_HOMEWORK = "HasHomework";
        String COURSEWARE_CODE = "CoursewareCode";
        /**
         * Resource type codes are strings, not ints, one per kind of course node, numbered 1 to 7.
         */
        String RESOURCE_TYPE_SECTION = "1";// 目录
        String RESOURCE_TYPE_VIDEO_CC = "2";// 视频
        String RESOURCE_TYPE_DOC = "3";// 文档
        String RESOURCE_TYPE_TEXT = "4";// 文本
        String RESOURCE_TYPE_LINK = "5";// 链接
        String RESOURCE_TYPE_TOPIC = "6";// 主题（主题，章）
        String RESOURCE_TYPE_HOMEWORK = "7";// 阶段测试
    }

    interface HomeworkParams {
        String TEACHER_ID = "TeacherId";
        String PHASE_QUESTION_ID = "PhaseQuestionID";
        String HOMEWORK_QUESTION_ID = "HomeworkQuestionsID";
        String HOMEWORK_ANSWER_ID = "HomeworkAnswerID";
        String TEACH_TERM = "TeachTerm";
        String SIGNATURE = "Signature";
        String COURSE_CODE = "CourseCode";
        String QUESTION_MODEL = "QuestionModel";
        String IS_BACK_COURSE_LIST = "isBackCourseList";
        int HOMEWORK_REQUEST_CODE = 1001;
        int HOMEWORK_RESULT_CODE = 1002;
        String UPDATE_CHECK_IN_DATE = "CheckInDate";
        String SCORE = "Score";
    }

    interface UserParams {
        String MAJOR = "Major";
        String STUDENT_TYPE = "StudentType";
        String CENTER = "Center";
        String STUDENT_BATCH = "StudentBatch";
        String LEVEL = "Level";
    }
}
