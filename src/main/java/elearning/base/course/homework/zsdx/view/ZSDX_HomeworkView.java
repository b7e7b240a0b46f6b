/*
 * List item view for a ZSDX homework. It shows the homework description together with any
 * attempt-count note from the loaded content. After content loads, it works out the total and
 * latest scores before refreshing its state.
 */
package elearning.base.course.homework.zsdx.view;

import android.content.Context;
import android.text.Html;

import elearning.base.course.homework.base.model.item.BaseHomeworkContent;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.view.item.AutoloadHomeworkView;
import elearning.base.course.homework.zsdx.model.ZSDX_Homework;
import elearning.base.course.homework.zsdx.model.ZSDX_HomeworkContent;

/**
 * 习题项的视图类
 */
public class ZSDX_HomeworkView extends AutoloadHomeworkView {

	public ZSDX_HomeworkView(Context context) {
		super(context);
	}

	@Override
	public void setAvailableTips() {
		// Assumes the item is a ZSDX_Homework, and its loaded content a ZSDX_HomeworkContent,
		// otherwise the casts throw.
		ZSDX_Homework _homework = (ZSDX_Homework) homework;
		String tryingTimesInfo = "";
		if (homework.content != null) {
			tryingTimesInfo = ((ZSDX_HomeworkContent) _homework.content).tryingTimesInfo;
			if (tryingTimesInfo != null) {
				// Appends the attempt note in red font after the description, which is why the
				// final text goes through Html.fromHtml.
				tryingTimesInfo = "\n\r<font color='#ff0000'>" + tryingTimesInfo + "</font>";
			}
		}
		// This branch runs only when the content is loaded, its attempt note is null and the
		// description is null. Unloaded content leaves the note as "", which still goes through
		// Html.fromHtml.
		if (_homework.illustration == null && tryingTimesInfo == null) {
			availableTv.setText("");
		} else {
			availableTv.setText(Html.fromHtml((_homework.illustration == null ? ""
					: _homework.illustration.trim())
					+ (tryingTimesInfo == null ? "" : tryingTimesInfo)));
		}
	}

	/**
	 * 加载数据成功。
	 */
	@Override
	public void onAutoloadSuccess() {
		BaseHomeworkContent content = homework.content;
		if (content != null && content.questions != null) {
			// Reset before summing so a repeated load does not add the scores twice; questions
			// scored 10, 20 and 30 give 60.
			homework.totalScore = 0;
			for (BaseQuestion question : content.questions) {
				homework.totalScore += question.score;
			}
			// A null or empty latest score is shown as "0". If the content or its questions are
			// null, both scores keep their old values, though the state still refreshes.
			if (content.latestScore != null && !content.latestScore.isEmpty()) {
				homework.tokenScore = content.latestScore;
			} else {
				homework.tokenScore = "0";
			}
		}
		refershState();
	}

}
