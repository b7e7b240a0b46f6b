/*
 * Homework list item whose completion and answer visibility both depend on status being 2. It is
 * always reported available, and its uncompleted tip says the teacher has not reviewed it.
 */
package elearning.base.course.homework.whdx.model;

import elearning.base.course.homework.base.model.BaseHomework;

/**
 * 作业 【状态为2：教师已评阅】
 * 
 * 
 */
public class WHDX_Homework extends BaseHomework {

	
	//教师评语
	public String appraiseText;
	
	public String teacher;
	
	//评阅时间
	public long appraiseTime;
	
	//作业状态
	public int status; 

	
	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public Boolean hasCompleted() {
		return status == 2;
	}

	@Override
	public boolean canShowAnswer() {
		return status == 2;
	}
	
	@Override
	public String getUncompletedTips() {
		return "教师未评阅，无法查看答案";
	}
	
}
