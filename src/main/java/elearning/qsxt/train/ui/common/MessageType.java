package elearning.qsxt.train.ui.common;

/**
 * Handler的消息标识
 */
public interface MessageType {

	/**
	 * 基础常量
	 */
	public interface Base {
		/** 基础常量 */
		int BASE = 0x1000;
	}

	/**
	 * 课程列表消息
	 */
	public interface CourseListMsg {
		/** 开始常量 */
		int BASE = Base.BASE * 2;
		// --------------------------------------------------------------------
		/** 获取教学安排数据成功 */
		int GET_COURSELIST_SUCCESS = BASE + 0x01;
		/** 获取已结束的教学安排数据成功 */
		int GET_COURSELIST_HISTORY_SUCCESS = BASE + 0x02;
	}

	/**
	 * 课程消息
	 */
	public interface CourseMsg {
		/** 开始常量 */
		int BASE = Base.BASE * 3;
		// --------------------------------------------------------------------
		/** 进入课程请求班级数据成功 **/
		int GET_CLASS_LIST_SUCCESS = BASE + 0x01;
		/** 获取班级课表数据成功 */
		int GET_CLASS_SCHEDULE_LIST = BASE + 0x02;
		/** 获取作业列表数据成功 */
		int GET_EXERCISE_LIST = BASE + 0x03;
		/** 获取已完成作业列表数据成功 */
		int GET_EXERCISE_LIST_LAST_SUCCESS=BASE+0x04;
		/** 获取作业要求数据成功 */
		int GET_EXERCISE_CONTENT_SUCCESS=BASE+0x05;
		/** 获取材料成功 */
		int GET_MATERIAL_SUCCESS = BASE + 0x06;
		/** 获取更多讨论列表数据成功 */
		int GET_DISCUSS_LIST_MORE = BASE + 0x07;
		/** 发表讨论成功 */
		int POST_DISCUSS = BASE + 0x08;
		/** 获取视频播放信息成功 */
		int GET_VIDEO_SUCCESS = BASE + 0x09;
		/** 获取视频播放信息失败 */
		int GET_VIDEO_FAILED = BASE + 0x0A;
		/** 获取更多主题讨论列表数据成功 */
		int GET_TOPIC_DETAIL_MORE = BASE + 0x0B;
		/** 上传单张图片成功 */
		int UPLOAD_IMG_SUCCESS = BASE + 0x0C;
		/** 上传单张图片失败  */
		int UPLOAD_IMG_FAILED= BASE + 0x0D;
		/** 发布主题成功 */
		final int POST_TOPIC = BASE + 0x0E;
		/** 回复主题成功 */
		final int REPLY_TOPIC = BASE + 0x0F;
		/** 获取评论列表数据成功 */
		final int GET_COMMENT_LAST = BASE + 0x10;
		/** 获取更多评论数据成功 */
		final int GET_COMMENT_MORE = BASE + 0x11;
		/** 回复主题数据成功 */
		final int REPLY_UPDATE_LAST = BASE + 0x12;
		/** 发表评论成功 */
		final int SEND_COMMENT = BASE + 0x13;
		/** 获取我的主题列表数据成功 */
		final int GET_MY_TOPIC_LIST = BASE + 0x14;
		/** 获取更多我的主题列表数据成功 */
		final int GET_MY_TOPIC_LIST_MORE = BASE + 0x15;
		/** 获取主题列表数据成功 */
		final int GET_TOPIC_LIST = BASE + 0x16;
		/** 获取更多主题列表数据成功 */
		final int GET_TOPIC_LIST_MORE = BASE + 0x17;
		/** 获取详情列表数据成功 */
		final int GET_TOPIC_DETAIL = BASE + 0x18;
		/** 获取班级列表数据失败 */
		final int GET_CLASS_LIST_FAILED = BASE + 0x19;
		/** 我的作业转换成待提交的作业列表成功 */
		final int TOPIC_TO_SUBMIT = BASE + 0x1A;
		/** 上传学生提交的作业数据成功 */
		final int UPLOAD_STUDENT_ANSWER_SUCCESS = BASE + 0x1C;
		/** 上传学生提交的作业数据失败 */
		final int UPLOAD_STUDENT_ANSWER_FAILED = BASE + 0x1D;
		/** 获取学生提交的讨论数据成功 */
		final int GET_DISCUSS_LIST = BASE + 0x1E;
		/** 获取作业数据错误 */
		final int GET_EXERCISE_CONTENT_FAILED = BASE + 0x1B;
	}

	/**
	 * 个人中心消息
	 */
	public interface MineMsg {
		/** 开始常量 */
		int BASE = Base.BASE * 4;
		// ---------------------------------------------------------------------
		/** 提交意见反馈成功  */
		int SUBMIT_FEEDBACK_SUCCESS =BASE+0x01;
		/** 提交意见反馈失败  */
		int SUBMIT_FEEDBACK_FAILED =BASE+0x02;
		/** 获取最新意见反馈列表数据成功  */
		int GET_FEEDBACK_LAST =BASE+0x03;
		/** 跳转到我的意见反馈列表成功  */
		int CHANGE_TO_HISTORY_LIST =BASE+0x04;
		/** 获取最新数据成功 */
		int GET_LINE_LAST =BASE+0x05;
		/** 获取更多数据成功 */
		int GET_LINE_MORE =BASE+0x06;
		/** 获取缓存大小成功 */
		int GET_CACHE_SIZE =BASE+0x07;
		/** 清除缓存成功 */
		int DELETE_CACHE_SUCCESS =BASE+0x08;
		/** 获取更多意见反馈列表数据成功 */
		int GET_FEEDBACK_MORE =BASE+0x0A;
		/** 学校获取成功 */
		int GET_SCHOOL_SUCCESS = BASE+0x09;
	}
	
	/**
	 * 网络消息
	 */
	public interface NetWorkMsg {
		/** 开始常量 */
		int BASE = Base.BASE * 6;
		// ---------------------------------------------------------------------
		/** 网络变化 */
		int NETWORK_CHANGED =BASE+0x01;
	}
	
	/**
	 * 登录消息
	 */
	public interface LoginMsg {
		/** 开始常量 */
		int BASE = Base.BASE * 5;
		// ---------------------------------------------------------------------
		/**添加授权成功 */
		int ADD_AUTHORIZE_SUCCESS =BASE+0x01;
		/**添加授权失败 */
		int ADD_AUTHORIZE_FAILED =BASE+0x02;
		/**登录成功 */
		int STUDENT_LOGIN_SUCCESS =BASE+0x03;
		/**登录失败 */
		int STUDENT_LOGIN_FAILED =BASE+0x04;
		/**第三方登录成功 */
		int THIRD_LOGIN_SUCCESS =BASE+0x05;
		/**第三方登录失败 */
		int THIRD_LOGIN_FAILED =BASE+0x06;
		/**学校Id获取成功 */
		int GET_SCHOOL_SUCCESS =BASE+0x07;
		/**学员id获取失败 */
		int GET_STUDENTID_FAILED =BASE+0x08;
		/**学员id获取成功 */
		int GET_STUDENTID_SUCCESS =BASE+0x09;
	}
}
