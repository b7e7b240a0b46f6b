/*
 * List item for WHDX homework that shows the teacher's comment, prefixed with "评语:", when one
 * exists, and otherwise falls back to the parent's available tip.
 */
package elearning.base.course.homework.whdx.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;
import elearning.base.course.homework.whdx.model.WHDX_Homework;

/**
 * WHDX 作业列表项
 * 
 * 
 */
public class WHDX_HomeworkView extends NormalHomeworkView {

	public WHDX_HomeworkView(Context context) {
		super(context);
	}

	@Override
	public void setAvailableTips() {
		WHDX_Homework mhomework;
		mhomework = (WHDX_Homework) homework;
		// Requires homework to be a WHDX_Homework with a non-null appraiseText; an empty string
		// means no comment.
		if (mhomework.appraiseText.equals(""))
			super.setAvailableTips();
		else 
			availableTv.setText("评语:" + mhomework.appraiseText);		
	}
}
