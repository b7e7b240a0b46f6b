/*
 * Builds the view for a reading-comprehension question by embedding one child question view per
 * sub-question. Each child comes from the activity's controller with the same showAnswer flag, and
 * showAnswer adds the parent's answer tips as a label.
 */
package elearning.base.course.homework.base.view.question;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseComprehendQuestion;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;

/**
 * 阅读理解题View基类
 */

public class BaseComprehendQuestionView extends BaseQuestionView {
    private BaseComprehendQuestion question;
    /**
     * init() runs only after the field is set, so overridden methods reached from it can read
     * question.
     */
    public BaseComprehendQuestionView(HomeworkActivity context, BaseComprehendQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
        this.question = question;
        init();
    }

    @Override
    public void showOption() {
        if(question.questions!=null){
            for (int i = 0; i < question.questions.length; i++) {
                // The local variable hides the field, so the parent question is reached through
                // this.question here.
                BaseQuestion question = this.question.questions[i];
                // A null view from the controller is skipped rather than added.
                BaseQuestionView questionView = context.controller.getQuestionView(question,showAnswer);
                if(questionView!=null) addView(questionView);
            }
        }
    }

    @Override
    public void showAnswer() {
        showHtml(getAnswerTipsTxt(question.answerTips), showTextView(null, this, TextViewStyle.LABEL));
    }
}
