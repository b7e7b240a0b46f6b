/*
 * Page ids grouped by feature, with each group taking its own range above a BASE value, from 100
 * for courses up to 8000 for payment. The ranges shown do not overlap. Most ids are written as
 * BASE plus an offset, and a few groups write the full number instead.
 */
package elearning.base.common.constants;

public interface PageIdBase {
	
	interface NotificationPageId {
		int BASE = 1000;
		/**
		 * The ids 1001 and 1002 are the same numbers that ConfigManager maps to fixed button
		 * icons.
		 */
		int PUSH_MESSAGE = BASE + 1;
		int PUSH_MESSAGE_DETAIL = BASE + 2;
	}
	
	interface EBookPageId {
		int BASE = 900;
		int EBOOK = BASE + 1;
		int EBOOK_MALL = BASE + 2;// 电子书城
		int EBOOK_SEARCH = BASE + 3;
		int EBOOK_CLOUND = BASE + 4;
	}

	interface MorePageId {
		int BASE = 800;
		/**
		 * Written out as 801, which equals BASE + 1. QingShuHelperPageId follows the same pattern
		 * from 501.
		 */
		int MORE = 801;
		int ABOUT = 802;
		int ABOUT_SCHOOL = 803;
		int SETTING = 804;
		int ABOUT_ZJ = 805;
		int AFTER_SERVER = 806;
		int ABOUT_WHDX = 807;
		int HELP_DOC = 808;
		int TYPE_FACE = 809;
		int WEB = 810;
		int FEEDBACK = 811;
		int MOBILE_SCHOOL = 812;// 掌上校园
	}
	
	interface TaskPageId {
		int BASE = 600;
		int MY_TASK = BASE + 1; 
	}
	interface QingShuHelperPageId {
		int BASE = 500;
		int QING_SHU_HELPER = 501;
		int ENGLISH_MATERIAL = 502;
		int ENGLISH_SIMULATION = 503;
		int COMPUTER_MATERIAL = 504;
		int COMPUTER_SIMULATION = 505;
		int FEEDBACK = 506;		//意见反馈
		int HELPER = 507;	
	}
	interface InfomationCenterPageId {
		int BASE = 400;
		int NEWS = BASE + 1;
		int NEWS_DETAIL = BASE + 2;
		int NEWS_SEARCH = BASE + 3;
	}

	interface BbsPageId {
		int BASE = 300;
		int BBS_CATEGORY = BASE + 1;
		int BBS_FORUM = BASE + 2;
		int BBS_TOPIC = BASE + 3;
		int BBS_NEW_TOPIC = BASE + 4;
		int BBS_NEW_REP = BASE + 5;
	}

	interface WorkPageId {
		int BASE = 200;
		int MY_WORK = BASE + 1;
		int MY_WORK_ITEM = BASE + 2;
		/**
		 * The offsets jump from 2 to 8, so 203 to 207 are not assigned in this group.
		 */
		int HOMEWORK_LIST = BASE + 8;
		int DOWNLOAD_MATERIAL = BASE + 9;
	}

	interface CoursePageId {
		int BASE = 100;
		int MY_COURSE = BASE + 1;
		int COURSE = BASE + 2;
		/**
		 * Offsets are 1, 2, 9 to 11, 21, 22, 33 to 38, 50 to 53, 60, 61 and 70 to 72, and they are
		 * listed out of order.
		 */
		int HOMEWORK = BASE + 21;
		int EBOOK = BASE + 22;
		int DOWNLOAD_MATERIALS = BASE + 34;
		int TEACHER_EVALUATION = BASE + 33;
		int SURVEY = BASE + 36;
		int COURSE_ESTIMATE = BASE + 35;
		int QSXT_COURSEWARE = BASE + 37;
		int QSXT_COURSE_SCORE =  BASE + 38;
		int COURSE_STUDY_ANALYSIS = BASE + 9;
		int COURSE_STUDY_SCHEDULE = BASE + 10;
		int COURSE_STUDY_SHEDULE_ALL = BASE + 11;
		int DISCUSS_LIST = BASE + 50;
		int DISCUSS_DETAIL = BASE + 51;
		int DISCUSS_REPLY = BASE + 52;
		int DISCUSS_SEND = BASE + 53;
		int COURSE_NOTICE = BASE + 70;
		int COURSE_NOTICE_DETAIL = BASE + 71;
		int COURSE_ONLINE = BASE + 72;
		int DOWNLOAD = BASE + 60;
		int DOWNLOAD_ZSDX = BASE + 61;
	}
	
	interface MaterialPageId {
		int BASE = 5000;
		/**
		 * VIDEO is 5071, which is BASE plus 71.
		 */
		int VIDEO = 5071;
	}

	interface PaymentPageId {
		int BASE = 8000;
		/**
		 * Payment ids run from 8001 to 8004.
		 */
		int PAYMENT_QINGSHU_EBOOK = BASE + 1;
		int PAYMENT_RESULT_SUCCESS = BASE + 2;
		int PAYMENT_RESULT_FAILURE = BASE + 3;
		int PAYMENT_MY_ORDER = BASE + 4;
	}
}
