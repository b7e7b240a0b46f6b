/*
 * Shared constants: preference and intent keys, page sizes, the raw config resource base name with
 * its separator, and codes grouped by feature.
 */
package elearning.base.common.constants;

public interface Constant {
    String SP_LOGIN = "Login";
    /**
     * Joins XML_CONFIG to the lowercased school type to form a raw resource name.
     */
    String SLIDE_LINE = "_";
    int DEFAULT_PAGE_SIZE = 10;
    int NEWS_PAGE_SIZE = 20;
    /**
     * Also used as the fallback resource name when no config exists for the specific school.
     */
    String XML_CONFIG = "config";
    String QSXT_STUDENT_ID = "QsxtStudentId";
    String QSXT_SCHOOL_ID = "QsxtSchoolId";
    String HAS_ACTIVED = "hasActived";
    String PUSH_TAG = "PushTag";
    int ACTIVE_CODE = 1010;

    interface LineMessageConstant {
        String ID = "id";
        String TITLE = "title";
        String CONTENT = "content";
        String PUBLISH_TIME = "publish_time";
        String HAS_READ = "hasRead";
    }

    /**
     * States used by a drop-down list.
     */
    interface DropDownList{
        int BASE = 0;
        int CLOSE = 1;//关闭
        int CHECK = 2;//检测
    }

    interface MaterialConstant {
        int PAGE_SIZE = 20;
    }

    interface ActiveConstant {
        String ACTIVE_TAG = "isActivated";
        int ACTIVE = 1000;
        int ACTIVE_SUCCESS = 1;
        int ACTIVE_REQUEST_CODE = 100;
        String ONLY_ONE_METHOD_ACTIVATE_CODE = "OnlyActivateCode";
    }
}
