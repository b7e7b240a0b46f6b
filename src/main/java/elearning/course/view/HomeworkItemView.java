/*
 * One row in the homework list: the question text cut before its first image, a marked flag, and
 * counts of unmarked and marked answers. A touch listener on the text treats a press and release
 * that moved less than 10 pixels in total as a tap. Tapping a fully marked question shows a hint
 * dialog; otherwise it asks HomeworkListActivity to open the detail screen for that question.
 */
package elearning.course.view;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.xndx.R;

import elearning.course.activity.HomeworkListActivity;
import elearning.course.model.HomeworkModel;
import elearning.course.util.HomeworkUtil;

public class HomeworkItemView extends RelativeLayout {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, kept between touch events so that ACTION_UP
     * can measure the movement.
     */
    int eventX = 0;
    int eventY = 0;
    private HomeworkListActivity activity;
    private HomeworkModel.QuestionModel question;

    private ImageView homeworkCorrectedFlag;
    private TextView homeworkContent;
    private TextView countUncorrected;
    private TextView countCorrected;

    public HomeworkItemView(HomeworkListActivity activity, HomeworkModel.QuestionModel question) {
        super(activity);
        this.activity = activity;
        this.question = question;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.correct_homework_item_view, this);
        homeworkContent = (TextView) findViewById(R.id.homework_content);
        homeworkCorrectedFlag = (ImageView) findViewById(R.id.homework_corrected_flag);
        countUncorrected = (TextView) findViewById(R.id.count_uncorrected);
        countCorrected = (TextView) findViewById(R.id.count_corrected);
        TextView statusCorrected = (TextView) findViewById(R.id.status_corrected);
        HomeworkUtil.setStrokeColor(statusCorrected, getResources().getColor(R.color.homework_status_corrected));
        TextView statusUncorrected = (TextView) findViewById(R.id.status_uncorrected);
        HomeworkUtil.setStrokeColor(statusUncorrected, getResources().getColor(R.color.homework_status_uncorrected));
    }

    private void initData() {
        homeworkContent.setText(Html.fromHtml(HomeworkUtil.getHomeworkContentWithoutImg(question.getContent())));
        // A fully marked question is greyed out and shows the corrected flag.
        homeworkContent.setTextColor(question.isFinishMarking() ? getResources().getColor(R.color.homework_content_gray) : getResources().getColor(R.color.homework_content_black));
        homeworkCorrectedFlag.setVisibility(question.isFinishMarking() ? VISIBLE : GONE);

        countUncorrected.setText(question.getUnMarkedNo() + "道题");
        countCorrected.setText(question.getMarkedNo() + "道题");
    }

    private void initEvent() {
        homeworkContent.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    eventX = (int) event.getRawX();
                    eventY = (int) event.getRawY();

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int eventX1 = (int) event.getRawX();
                    int eventY1 = (int) event.getRawY();

                    //如果滑动距离过长，就认点击无效  否则点击有效
                    final int windowWidth = 10;
                    // Sum of horizontal and vertical movement. For example, down at (100,200) and
                    // up at (104,205) gives 4+5=9, below 10, so it counts as a tap; up at
                    // (106,205) gives 11 and is ignored as a drag.
                    if (Math.abs(eventX1 - eventX) + Math.abs(eventY1 - eventY) < windowWidth) {
                        if (question.isFinishMarking()) {
                            activity.showHintDialog("此题下无未批改学生，如需修改学生评分，请登录网页修改");
                        } else {
                            activity.turnToDetailActivity(question);
                        }

                    }
                }

                // The row's own onTouchEvent result is returned, and true consumes the event so
                // the TextView does not handle it itself.
                return onTouchEvent(event);
            }
        });
    }
}
