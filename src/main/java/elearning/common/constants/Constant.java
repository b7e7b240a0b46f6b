/*
 * Shared app constants. Fields in an interface, including those in its nested interfaces, are
 * implicitly public static final, so they are read as Constant.X or Constant.ActiveConstant.X.
 */
package elearning.common.constants;

public interface Constant {
	String SLIDE_LINE = "_"; //slide-line
	/**
	 * This is the same text as the base name ConfigGetter uses for raw config resources, and
	 * SLIDE_LINE matches its separator.
	 */
	String XML_CONFIG = "config";
	String SP_LOGIN = "Login";
	int DEFAULT_PAGE_SIZE = 10; //默认页面显示size
	int NEWS_PAGE_SIZE = 20; //每次显示的新闻数量
	String PUSH_TAG = "PushTag";

	String QSXT_STUDENT_ID = "QsxtStudentId";
	String QSXT_SCHOOL_ID = "QsxtSchoolId";

	String HAS_ACTIVED = "hasActived";

    interface DropDownList{
        /**
         * The three values 0, 1 and 2 are distinct, so they can serve as switch cases.
         */
        int BASE = 0;
        int CLOSE = 1;
        int CHECK = 2;
    }
    interface ActiveConstant{ //激活相关的常量
        int ACTIVE = 1000;
        String ACTIVE_TAG = "isActivated";
        String ONLY_ONE_METHOD_ACTIVATE_CODE = "OnlyActivateCode";
        int ACTIVE_SUCCESS = 1;
        int ACTIVE_REQUEST_CODE = 100;
    }

	interface LineMessageConstant {
		public static final String ID = "id";
		public static final String TITLE = "title";
		public static final String PUBLISH_TIME = "publish_time";
		public static final String CONTENT = "content";
		public static final String HAS_READ = "hasRead";
	}
    int ACTIVE_CODE = 1010;

    //资料管理
    interface MaterialConstant{
        int PAGE_SIZE = 20;
    }

}
