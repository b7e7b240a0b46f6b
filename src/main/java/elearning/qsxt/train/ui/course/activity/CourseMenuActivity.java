/*
 * Offers the menu for one class: the class id arrives in the launching intent, and every button
 * opens a sub-screen with that id attached. Five text views share this activity as their click
 * listener, and onClick picks the target by comparing the clicked view's identity. The video,
 * material and exercise screens also receive a fixed title. When the progress dialog is showing,
 * the handler, the back key and onBackPressed each dismiss it with a success message instead of
 * leaving the screen.
 */
package elearning.qsxt.train.ui.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.qsxt.train.ui.basic.BasicActivity;
import utils.base.util.dialog.ProgressDialog;
import elearning.qsxt.train.ui.course.courselist.CourseListActivity;
import elearning.qsxt.train.ui.course.exercise.ExerciseListActivity;
import elearning.qsxt.train.ui.course.materail.activity.MaterialActivity;
import elearning.qsxt.train.ui.course.qanda.activity.TopicListActivity;
import elearning.qsxt.train.ui.course.video.activity.VideoActivity;

public class CourseMenuActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Read once in initData and forwarded under the classId key by both turnToActivity overloads;
     * it is null if the intent carried no such extra.
     */
    private String mClassId;

    private String title;
    /**
     * 课程列表
     */
    private TextView mCourseListTv;

    /**
     * 视频
     */
    private TextView mVediotTv;

    /**
     * 资料
     */
    private TextView mMetarialTv;

    /**
     * 测试
     */
    private TextView mTestTv;

    /**
     * 答疑
     */
    private TextView mAnswerQuestionTv;

    private ProgressDialog mProgressDialog;

    /**
     * Any message, whatever its what value, only dismisses the progress dialog, and only if it is
     * showing.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismissWithSuccess("更新成功...");
            }

        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_course_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent, which registers listeners on the views it looks up;
        // swapping them would throw a NullPointerException.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mCourseListTv = findTextView(R.id.course_list);
        mVediotTv = findTextView(R.id.vedio);
        mMetarialTv = findTextView(R.id.metarial);
        mTestTv = findTextView(R.id.test);
        mAnswerQuestionTv = findTextView(R.id.answer_question);
    }

    private void initEvent() {
        mCourseListTv.setOnClickListener(this);
        mVediotTv.setOnClickListener(this);
        mMetarialTv.setOnClickListener(this);
        mTestTv.setOnClickListener(this);
        mAnswerQuestionTv.setOnClickListener(this);
    }

    private TextView findTextView(int resId) {
        return (TextView) findViewById(resId);
    }

    @Override
    protected void initLogics() {
    }

    protected void initData() {
        mClassId = getIntent().getStringExtra("classId");
    }

    private void turnToActivity(Class<? extends BasicActivity> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("classId", mClassId);
        startActivity(intent);
    }

    /**
     * Same as the one-argument overload, but also passes a Title extra for the target screen.
     */
    private void turnToActivity(Class<? extends BasicActivity> clazz, String title) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("classId", mClassId);
        intent.putExtra("Title", title);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (mCourseListTv == v) {
            turnToActivity(CourseListActivity.class);
        } else if (mVediotTv == v) {
            turnToActivity(VideoActivity.class, "课件");
        } else if (mMetarialTv == v) {
            turnToActivity(MaterialActivity.class, "全部资料");
        }else if(mTestTv == v){
            turnToActivity(ExerciseListActivity.class,"模拟考");
        }
        // This is a separate if rather than another else branch, but the five views are distinct
        // objects, so v matches at most one of them and only one screen opens.
        if(mAnswerQuestionTv == v){
            turnToActivity(TopicListActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandle = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back with a showing dialog dismisses it and returns false; otherwise the case
                // falls through into default and lets the superclass handle the key.
                if(mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismissWithSuccess("更新成功...");
                    isHandle = false;
                    break;
                }
            default:
                isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    @Override
    public void onBackPressed() {

        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismissWithSuccess("更新成功...");
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected String getTitleName() {
        // The Title extra is read lazily and cached; if it is absent the field stays null and the
        // intent is read again on the next call.
        if (title == null) {
            title = getIntent().getStringExtra("Title");
        }
        return title;
    }
}
