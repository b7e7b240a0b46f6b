/*
 * Integer page identifiers grouped by feature. Each group has a BASE, and its pages are numbered
 * above it within that group's band: course pages run 101–174 above 100, and notifications
 * 1001–1002 above 1000. The bands do not overlap, so no two constants across all groups share a
 * value and one int identifies both the page and its group. New ids must stay inside their group's
 * band to keep that true.
 */
package elearning.common.constants;

public interface PageIdBase {
    interface NotificationPageId{
        int BASE = 1000;
        int PUSH_MESSAGE = 1001; //推送消息
        int PUSH_MESSAGE_DETAIL = 1002; //推送消息详情
    }
    interface EBookPageId{
        int BASE = 900;
        int EBOOK = 901; //电子书
        int EBOOK_MALL = 902; //电子书
        int EBOOK_SEARCH = 903; //电子书搜索
        int EBOOK_CLOUND = 904; //云书库
    }
	/**
	 * More pages run consecutively from 801 to 812.
	 */
	interface MorePageId {
		int BASE = 800;
		int MORE = 801; //more
		int ABOUT = 802;  //关于清数学堂
		int ABOUT_SCHOOL = 803;  //关于学校
		int SETTING = 804; //设置
		int PERSONAL_SCDX = 805; //个人资料
		int AFTER_SERVER = 806; //售后服务
		int ABOUT_WHDX = 807; //关于我的大学
		int HELP_DOC = 808; //帮助文档
		int TYPE_FACE = 809; //字体设置
		int WEB = 810; //web-base-page; 网页版
		int FEEDBACK = 811; //意见反馈
		int MOBILE_SCHOOL = 812; //掌上学校
	}
    interface QingShuHelperPageId {
        int BASE = 500;
        int QING_SHU_HELPER = 501;
        int ENGLISH_MATERIAL = 502;
        int ENGLISH_SIMULATION = 503;
        int COMPUTER_MATERIAL = 504;
        int COMPUTER_SIMULATION = 505;
        int FEEDBACK = 506;
        int HELPER = 507;
    }
    /**
     * VIDEO is BASE plus 71, not BASE plus 1.
     */
    interface MaterialPageId {
        int BASE = 5000;
        int VIDEO = 5071;
    }
	interface InfomationCenterPageId {
		int BASE = 400;
		int NEWS = 401;
		int NEWS_DETAIL = 402; //新闻详情
		int NEWS_SEARCH = 403; //新闻搜索
		int NEWS_ACCESSORY = 404; //新闻附件
	}
	/**
	 * Ids cluster by sub-feature: 109–111 study progress, 121–122, 133–138, 150–153 discussion,
	 * 160–161 download, and 170–174 notices and tests.
	 */
	interface CoursePageId {
		int BASE = 100;
		int MY_COURSE = 101;
		int COURSE = 102;
		int COURSE_STUDY_ANALYSIS = 109; //学习分析
		int COURSE_STUDY_SCHEDULE = 110; //学习进度
		int COURSE_STUDY_SHEDULE_ALL = 111; //全部学习进度
		
		int COURSE_NOTICE = 170; //课程通知
		int COURSE_NOTICE_DETAIL = 171; //课程通知详情
		int COURSE_ONLINE = 172; //在线测试试卷
		int COURSE_MOCK_PAPER = 173; //考试试卷
		int COURSE_MOCK_WEB = 174;	//考试网页

		int TEACHER_EVALUATION = 133;//老师评价
		int DOWNLOAD_MATERIALS = 134;// 下载资料
		int COURSE_ESTIMATE = 135;//章节作业等等
		int SURVEY = 136;//调查问卷
		int QSXT_COURSEWARE = 137;// 课件
		int QSXT_COURSE_SCORE = 138;// 课程积分
		int DISCUSS_LIST = 150;//讨论区话题列表
		int DISCUSS_DETAIL = 151;//讨论区话题详情
		int DISCUSS_REPLY = 152;//讨论区话题回复
		int DISCUSS_SEND = 153;//讨论区话题发送

		int HOMEWORK = 121;
		int EBOOK = 122;
		int DOWNLOAD = 160;//下载
		int DOWNLOAD_ZSDX = 161;
	}
	interface TaskPageId{
		int BASE = 600;
		int MY_TASK = 601;
	}

	/**
	 * Ids jump from 202 to 208, leaving 203–207 free.
	 */
	interface WorkPageId {
		int BASE = 200;
		int MY_WORK = 201;
		int MY_WORK_ITEM = 202;
		int HOMEWORK_LIST = 208;//作业列表
		int DOWNLOAD_MATERIAL = 209; //下载资料
	}

	interface BbsPageId {
		int BASE = 300;
		int BBS_CATEGORY = 301;
		int BBS_FORUM = 302;
		int BBS_TOPIC = 303;
		int BBS_NEW_TOPIC = 304; //新建话题
		int BBS_NEW_REP = 305; //新建回复
	}

	/**
	 * The highest band: 8001–8004 above BASE 8000.
	 */
	interface PaymentPageId {
		int BASE = 8000;
		int PAYMENT_QINGSHU_EBOOK = 8001;
		int PAYMENT_RESULT_SUCCESS = 8002;
		int PAYMENT_RESULT_FAILURE = 8003;
		int PAYMENT_MY_ORDER = 8004;
	}
}
