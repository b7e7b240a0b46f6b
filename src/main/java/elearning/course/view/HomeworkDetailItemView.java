/*
 * Shows one student's answer to a homework question for marking: the question content and
 * reference answer in two WebViews, then the student number and the student's answer. Each of the
 * first two WebViews sets its own finished flag when its page loads. Whichever finishes second
 * posts a scroll on the activity's handler, moving the ScrollView down by the question container's
 * height. A student answer given as inline text is rendered directly; otherwise its text is
 * fetched from the file path URL in AsynCallback.doThread and rendered in doUI.
 */
package elearning.course.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import edu.www.xndx.R;

import elearning.course.activity.HomeworkDetailActivity;
import elearning.course.model.HomeworkDetailModel;
import elearning.course.util.HomeworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import utils.main.util.asyn.AsynCallback;

public class HomeworkDetailItemView extends LinearLayout {

    private HomeworkDetailActivity activity;
    private ScrollView homeworkScrollView;
    private HomeworkDetailModel homeworkDetailModel;
    private HomeworkDetailModel.StudentAnswer studentAnswer;
    private LinearLayout homeworkQuestionContainer;
    private WebView homeworkContent;
    private WebView homeworkAnswer;
    private TextView studentNumber;
    private WebView theAnswer;
    protected int index;
    /**
     * Completion flags for the content and reference-answer pages; the scroll is posted only once
     * both are true. They are not reset afterwards, so any later page finish posts another scroll.
     */
    private boolean isFinishContent = false;
    private boolean isFinishAnswer = false;

    public HomeworkDetailItemView(HomeworkDetailActivity activity, HomeworkDetailModel homeworkDetailModel, HomeworkDetailModel.StudentAnswer studentAnswer,
    int index) {
        super(activity);
        this.activity = activity;
        this.homeworkDetailModel = homeworkDetailModel;
        this.studentAnswer = studentAnswer;
        this.index = index;

        isFinishContent = false;
        isFinishAnswer = false;

        initView();
        initData();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.correct_homework_detail_item_view, this);
        homeworkScrollView = (ScrollView) findViewById(R.id.homework_scrollview);
        homeworkQuestionContainer = (LinearLayout) findViewById(R.id.homework_question_container);
        homeworkContent = (WebView) findViewById(R.id.homework_content);
        TextView homeworkAnswerStatus = (TextView) findViewById(R.id.homework_answer_status);
        // setStrokeColor requires the status label's background to be a GradientDrawable; it gets
        // the corrected-status outline color.
        HomeworkUtil.setStrokeColor(homeworkAnswerStatus, getResources().getColor(R.color.homework_status_corrected));
        homeworkAnswer = (WebView) findViewById(R.id.homework_answer);
        studentNumber = (TextView) findViewById(R.id.student_number);
        theAnswer = (WebView) findViewById(R.id.student_answer);
        homeworkContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // WebViewClient callbacks arrive on the UI thread, so the two flags need no
                // locking. The scroll runs 500 ms after the second page finishes, so the container
                // height is read after that delay.
                isFinishContent = true;
                if (isFinishAnswer ) {
                    activity.handler.postDelayed(new Runnable() {
                        public void run() {
                         scrollToView();
                        }
                    }, 500L);
                }

            }
        });


        homeworkAnswer.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                isFinishAnswer = true;
                if (isFinishContent) {
                    activity.handler.postDelayed(new Runnable() {
                        public void run() {
                            scrollToView();
                        }
                    }, 500L);
                }

            }
        });
    }

    private void initData() {
        HomeworkUtil.setWebViewContent(homeworkContent);
        // The CSS block is placed before the content so its font size and paragraph color apply,
        // and getHomeworkContent widens images to 100%.
        homeworkContent.loadDataWithBaseURL(null, HomeworkUtil.CSS_STYLE_CONTENT_BLACK
                + HomeworkUtil.getHomeworkContent(homeworkDetailModel.getContent()), "text/html", "UTF-8", null);
        HomeworkUtil.setWebViewContent(homeworkAnswer);
        homeworkAnswer.loadDataWithBaseURL(null, HomeworkUtil.CSS_STYLE_QUESTION_ANSWER
                + HomeworkUtil.getHomeworkContent(homeworkDetailModel.getQuestionAnswer()), "text/html", "UTF-8", null);

        // Without a student code the label keeps the text from its layout.
        if (!TextUtils.isEmpty(studentAnswer.getStudentCode())) {
            studentNumber.setText("学号 " + studentAnswer.getStudentCode());
        }
        // Inline answer text takes precedence, and the file path is used only when the answer is
        // empty. With neither, the answer view stays blank.
        if (TextUtils.isEmpty(studentAnswer.getAnswer())) {
            if (!TextUtils.isEmpty(studentAnswer.getFilePath())) {
                showAnswerFromFilePath();
            }
        } else {
            HomeworkUtil.setWebViewContent(theAnswer);
            theAnswer.loadDataWithBaseURL(null, HomeworkUtil.CSS_STYLE_STUDENT_ANSWER
                    + HomeworkUtil.getHomeworkContent(studentAnswer.getAnswer()), "text/html", "UTF-8", null);
        }
    }

    private void showAnswerFromFilePath() {
        final String txtUrl = studentAnswer.getFilePath();
        // The callback is keyed by the URL and given a Handler created on the current thread.
        AsynCallback callback = new AsynCallback(txtUrl, new Handler()) {

            @Override
            public void doThread() {
                StringBuilder text = new StringBuilder();

                try {
                    URL url = new URL(txtUrl);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));

                    // readLine strips line endings and lines are appended without separators, so
                    // plain-text line breaks are lost in the rendered answer. The stream is
                    // decoded with the platform default charset.
                    for (String line; (line = reader.readLine()) != null; ) {
                        text.append(line);
                    }
                    reader.close();


                    // A what of 1 carries the file text. A malformed URL or read failure sends 0
                    // with an empty string, which doUI still loads as an empty styled page because
                    // it ignores what.
                    sendMessage(1, text.toString());
                } catch (MalformedURLException e) {
                    sendMessage(0, "");
                } catch (IOException e) {
                    sendMessage(0, "");
                }


            }

            @Override
            public void doUI(int what, Object obj, Bundle bundle) {

                String text = (String) obj;
                theAnswer.loadDataWithBaseURL(null, HomeworkUtil.CSS_STYLE_STUDENT_ANSWER
                        + HomeworkUtil.getHomeworkContent(text), "text/html", "UTF-8", null);

            }

        };
        // run is called directly; where doThread and doUI execute is left to AsynCallback.
        callback.run();
    }

    private void scrollToView() {
        // Scrolls so the visible area starts at the container's height. For example, a 900-pixel
        // container scrolls to y=900, past the question section when that container sits at the
        // top of the scroll content.
        int y = homeworkQuestionContainer.getHeight();
        homeworkScrollView.smoothScrollTo(0, y);
    }

}
