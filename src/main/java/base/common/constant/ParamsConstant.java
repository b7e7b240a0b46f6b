/*
 * Holds key strings and int codes shared across the app, grouped into nested interfaces for video,
 * image upload, resource types and activation types. Keys differ in case ("Data", "LoginId",
 * "SessionKey" beside "courseId", "userId"), and Java string keys compare case-sensitively, so
 * each spelling must match exactly. The top-level URL and UploadImageConstant.URL hold the same
 * value.
 */
package base.common.constant;

public interface ParamsConstant {

    interface VideoParam {
        String VIDEO_ID = "videoId";

        String VIDEO_NAME = "videoName";

        String VIDEO_URL = "videoUrl";
    }

    interface UploadImageConstant {
        String ID = "id";

        String IMG_BASE64 = "imgBase64";

        String URL = "url";
    }

    String COLLEGEURL = "CollegeUrl";

    String CONTENT = "content";

    String COURSE_ID = "courseId";

    String COURSE_NAME = "courseName";

    String DATA = "Data";

    String ERROR_MESSAGE = "ErrorMessage";

    String HR = "HR";

    String LOGIN_ID = "LoginId";

    String PAGE_INDEX = "pageIndex";

    String PAGE_SIZE = "pageSize";

    String PASSWORD = "Password";

    String REMARK = "Remark";

    String SESSIONKEY = "SessionKey";

    String URL = "url";

    String USER_ID = "userId";

    interface ResourceParams {

        String TYPE_ELEARNING = "ELearning";

        String TYPE_SEMESTER = "Semester";
    }

    interface ActivateTypeParams {

        /**
         * Activation types are numbered from 1 upward.
         */
        int ACTIVATE_LOGIN = 1;

        int ACTIVATE_EBOOK_HELPER = 2;

        int ACTIVATE_COURSE_HELPER = 3;

        int ACTIVATE_HOMOWORK_EBOOK_HELPER = 4;

        int ACTIVATE_EBOOK = 5;
    }
}
