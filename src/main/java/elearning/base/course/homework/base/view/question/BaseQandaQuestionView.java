/*
 * Shows an essay-type question whose answer view puts the correct answer in a label, then the
 * answer tips. The tips appear either as HTML text or, when they contain an img tag pointing at a
 * .gif, inside a WebView. A long press on that WebView opens the tips content through
 * showContentInWebView.
 */
package elearning.base.course.homework.base.view.question;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.model.question.BaseEssayQuestion;
import elearning.base.course.homework.base.view.question.base.BaseQuestionView;
import elearning.common.App;
import elearning.common.view.webview.WebViewSetting;

/**
 * 问答题View基类
 */

public class BaseQandaQuestionView extends BaseQuestionView {
    private BaseEssayQuestion question;

    public BaseQandaQuestionView(HomeworkActivity context, BaseEssayQuestion question, BaseHomeworkCacheManager cacheManager, boolean showAnswer) {
        super(context, question, cacheManager, showAnswer);
        this.question = question;
        init();
    }

    @Override
    public void showAnswer() {
        showHtml(getAnswerTxt(question.correctAnswer), showTextView(null, null, TextViewStyle.LABEL));
        if (isGif(question.answerTips)) {
            showGif();
        }else{
            //答案解析
            showHtml(getAnswerTipsTxt(question.answerTips), showTextView(null, null, TextViewStyle.LABEL));
        }
    }

    private void showGif() {
        // The tips text is run through the data component's HTML action. Its host becomes the base
        // URL in the WebView load, so relative image paths resolve against it.
        final String html = dataComponent.getHtmlReloverAction().getHtml(getAnswerTipsTxt(question.answerTips));
        WebView wb = new WebView(context);
        WebViewSetting.set(wb);
        wb.loadDataWithBaseURL(dataComponent.getHtmlReloverAction().getHost(), html, "text/html", "utf-8", null);
        // Wires the long press to the same HTML that was loaded.
        setListener(html, wb);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.setMargins(0, App.getPxSize(10), 0, 0);
        layout.addView(wb);
        RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(layout,rl);
    }

    protected void setListener(final String content, WebView wb) {
        wb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showContentInWebView(content);
                // Returning true consumes the long press, so no further handling follows.
                return true;
            }
        });
    }


    /**
     * All four substrings must appear, and null tips count as no GIF; e.g. <img src="a.gif">
     * passes, while <img src="a.png"> or a bare "a.gif" does not.
     */
    private boolean isGif(String content) {
        return content != null && content.contains("<img ") && content.contains(".gif") && content.contains("src=");
    }
}
