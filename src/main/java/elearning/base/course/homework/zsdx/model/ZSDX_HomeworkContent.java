package elearning.base.course.homework.zsdx.model;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;

/**
 * 习题内容信息。
 */
public class ZSDX_HomeworkContent extends BaseHomeworkContent {

	/**
	 * 习题的尝试次数说明信息。
	 */
	public String tryingTimesInfo;
	
}
