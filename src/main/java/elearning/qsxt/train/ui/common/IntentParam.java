/*
 * Collects the string keys for intent extras and request parameters, plus a CourseParam group for
 * course screens; sender and receiver must use the same constant for a value to be found.
 */
package elearning.qsxt.train.ui.common;

public interface IntentParam {
	/** 登录ID */
	public static final String LOGIN_ID = "LoginId";
	/** 登录密码 */
	public static final String PASSWORD = "Password";
	/** 讨论和作业传递的数据 */
	public static final String DATA = "Data";
	public static final String HR = "HR";

	/**
	 * Interface fields are implicitly public static final, so these two are constants even without
	 * final.
	 */
	public static String COLLEGEURL = "CollegeUrl";
	public static String COLLEGEURL_XNDX = "edu.www.xndx";
	/** 分页大小 */
	int PAGESIZE = 10;
	/** 每页大小请求参数 */
	String PAGE_SIZE = "pageSize";
	/** 每页内容标识 */
	String PAGE_INDEX = "pageIndex";
	/** 用户ID */
	String USER_ID = "userId";
	/** 学生ID */
	String STUDENT_ID = "studentId";
	/** 班级ID */
	String CLASS_ID = "classId";
	/** 课程ID */
	String COURSE_ID = "courseId";
	
	
	/**
	 * CourseParam.CLASS_ID has the same value as the outer CLASS_ID, so either key reads the same
	 * extra.
	 */
	public interface CourseParam {
		/** 教学安排ID */
		String TEACH_SCHEDULE_ID = "teachScheduleId";
		/** 班级ID*/
		String CLASS_ID = "classId";
		/** 学校ID **/
		String SCHOOL_ID = "schoolId";
		/** 回复*/
		String REPLY = "Reply";
		/** 主题 */
		String TOPIC = "Topic";
		/** 标题 */
		String TITLE = "Title";
		/** 作业ID */
		String EXERCISE_ID = "exerciseId";
		/** 作业状态 (已/未提交) */
		String EXERCISE_STATUS = "exerciseStatus";
		/** 主题ID */
		String TOPIC_ID = "TopicId";
		
	}
}
