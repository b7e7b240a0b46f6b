package elearning.base.course.homework.zsdx.logic;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * Variant controller that loads only the currently displayed question with its answer.
 */
public class ZSDX_ZJLX_HomeworkActivityController extends ZSDX_HomeworkActivityController {

	public ZSDX_ZJLX_HomeworkActivityController(HomeworkActivity activity) {
		super(activity);
	}

	@Override
	public void loadHomeworkAnswer() {
		// Adds a view only when ViewFlipperContain() is false, picking the answer question at the
		// flipper's displayed index; a null view from an unknown type is skipped.
		if (!ViewFlipperContain()) {
			BaseQuestionView questionView = getQuestionView(homework.answer.questions[activity.currentViewFlipperAbstract.displayedChildIndex], true);
			if (questionView != null) {
				addQuestionView(questionView);
			}
		}
	}

}
