/*
 * List item that shows the time limit and score of one homework.
 */
package elearning.base.course.homework.dzkd.view;

import android.content.Context;
import android.text.TextUtils;

import elearning.base.course.homework.base.view.item.NormalHomeworkView;

/**
 * DZKD 作业列表项：显示限时和最终成绩
 */
public class DZKD_HomeworkView extends NormalHomeworkView {

	public DZKD_HomeworkView(Context context) {
		super(context);
	}

	@Override
	public void setAvailableTips() {
		// Integer division gives whole minutes, so 5,400,000 becomes 90 and 90,000 becomes 1; zero
		// or a negative value leaves out the time limit.
		String tips = homework.restrictedTime > 0 ? "限时" + homework.restrictedTime / 1000 / 60 + "分钟 " : "";
		if (!TextUtils.isEmpty(homework.tokenScore)) {
			tips += "成绩：" + homework.tokenScore;
		}
		availableTv.setText(tips);
	}
}
