/*
 * Shows a file-upload question without any input. While answering, only a fixed tip string is
 * displayed; in review mode, showAnswer() shows the correct answer.
 */
package elearning.base.course.homework.zsdx.view.question;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.base.course.homework.zsdx.model.question.ZSDX_FileUploadQuestion;

public class ZSDX_FileUploadQuestionView extends BaseQuestionView {
    private static String UPLOADTIPS = "请到网站上进行作业提交";
    private ZSDX_FileUploadQuestion question;

    public ZSDX_FileUploadQuestionView(HomeworkActivity context, ZSDX_FileUploadQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
        this.question = question;
        init();
    }

    /**
     * Left empty so that no question number is shown for this type.
     */
    @Override
    public void showQuestionNumber() {

    }


    @Override
    public void showOption() {
        // The tip is shown only while answering; in review mode this method adds nothing.
        if (!showAnswer) {
            showHtml(UPLOADTIPS, showTextView(null, null, TextViewStyle.NORMAL));
        }
    }

    @Override
    public void showAnswer() {
        showHtml(getAnswerTxt(question.correctAnswer), showTextView(null, null, TextViewStyle.LABEL));
    }
}
