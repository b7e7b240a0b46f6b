/*
 * When the auto-load finishes, copies the downloaded content's scores onto the homework and
 * refreshes the shown state.
 */
package elearning.base.course.homework.zgdz.view;

import android.content.Context;

import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;
import elearning.base.course.homework.zgdz.model.content.ZGDZ_HomeworkContent;

public class ZGDZ_JDZY_HomeworkView extends AutoloadHomeworkView {

	public ZGDZ_JDZY_HomeworkView(Context context) {
		super(context);
	}

	@Override
	public void onAutoloadSuccess() {
		if (homework.content != null) {
			// The cast assumes that every homework shown here carries content of this type.
			ZGDZ_HomeworkContent content = (ZGDZ_HomeworkContent) homework.content;
			homework.tokenScore = content.tokenScore + "";
			// Narrowing cast to int, so a fractional score such as 87.5 shows as 87.
			homework.totalScore = (int) content.score;
			refershState();
		}
	}

}
