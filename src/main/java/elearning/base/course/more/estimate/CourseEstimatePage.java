/*
 * Shows one row per evaluation item, either a rating bar or a free-text box, and submits the
 * answers from the title bar's right button. On first focus a worker thread loads the estimate
 * through CourseEstimateManager.get and posts message 0 to a Handler, which either shows an error
 * dialog with a back action or builds the rows. Row widgets write straight into the shared
 * CourseEstimateItem objects, so the field courseEstimate always holds what the user has entered.
 * Submitting checks that every rated item has a positive score, then posts on another worker and
 * reports the outcome through messages 1 and 2. Losing focus saves scores to the history cache and
 * hides the keyboard.
 */
package elearning.base.course.more.estimate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.loadingview.LoadingViewManager;

import utils.main.util.ToastUtil;
import utils.main.util.thread.WorkerTask;
import utils.main.util.thread.WorkerTaskWipeRepeat;
import utils.main.util.tips.TipsViewManager;

/**
 * 课程评价界面
 */
public class CourseEstimatePage extends Page
{
    /**
     * Inflates the layout into this page and looks up the container that loadContent later fills
     * with item rows.
     */
    public CourseEstimatePage(CustomActivity customActivity)
    {
        super(customActivity);
        LayoutInflater.from(customActivity).inflate(R.layout.course_estimate, this);

        content = (LinearLayout) findViewById(R.id.course_estimate_itemLayout);
        courseEstimateManager = new CourseEstimateManager();
    }

    // =============================初始化===================================
    public static final String TITLE_TEXT = "课程评价";
    /**
     * wipeRepeat1 runs the load task and wipeRepeat2 the submit task; each task calls done() on
     * its own helper when it finishes.
     */
    WorkerTaskWipeRepeat wipeRepeat1 = new WorkerTaskWipeRepeat();
    WorkerTaskWipeRepeat wipeRepeat2 = new WorkerTaskWipeRepeat();

    /**
     * Null until the load task returns a parsed estimate; also stays null when loading failed,
     * which makes the next focus retry.
     */
    private CourseEstimate courseEstimate;//获取的课程评判信息
    private CourseEstimateManager courseEstimateManager;//数据管理类
    private LinearLayout content; // 主要内容

    /**
     * The worker threads post here so view changes happen on the thread that created the page
     * rather than on the worker.
     */
    private Handler handler = new Handler()
    {
        public void dispatchMessage(Message msg)
        {
            super.dispatchMessage(msg);
            switch (msg.what)
            {
                // 0: load finished; a null estimate means neither the network nor the cache
                // produced items.
                case 0:
                    if (courseEstimate == null)
                    {
                        customActivity.showTipsDialogWithGoBack("网络状态异常，请稍后尝试！",
                                CourseEstimatePage.this);
                    }
                    else
                    {
                        loadContent();
                    }
                    break;
                // 1: submit succeeded, so the page is closed.
                case 1:
                    TipsViewManager.showShortTips(customActivity, "提交成功");
                    customActivity.goBackPage();
                    break;
                // 2: submit failed; the page stays open with the user's answers intact.
                case 2:
                    TipsViewManager.showShortTips(customActivity, "提交失败");
                    break;
            }
            // 加载结束提示
            LoadingViewManager.getIntance().make(CourseEstimatePage.this, "").hide();
        }
    };

    /**
     * 加载课程评价项目
     */
    private void loadContent()
    {
        //显示评价条目信息
        for (CourseEstimateItem courseEstimateItem : courseEstimate.courseEstimateItems)
        {
            // Resets every score to 0 before building rows, because the rating bars below also
            // start at 0 and the model must match what is shown.
            courseEstimateItem.score = 0;
        }
        content.removeAllViews();
        for (int i = 0; i < courseEstimate.courseEstimateItems.length; i++)
        {
            // Rows are numbered from 1, so the third item gets the prefix "3.".
            content.addView(CourseEstimateItemView(customActivity, (i + 1) + ".", courseEstimate.courseEstimateItems[i]));
        }
    }

    @Override
    public boolean onRightElementPressed()
    {
        // Returns true on every path, so the press counts as handled even when nothing is
        // submitted.
        if (!NetworkReceiver.isNetworkAvailable())
        {
            ToastUtil.toast(customActivity, R.string.net_fail);
        }
        else
        {
            // Nothing loaded yet, so there is nothing to submit.
            if (courseEstimate == null)
            {
                return true;
            }
            //分数是否为空
            for (CourseEstimateItem courseEstimateItem : courseEstimate.courseEstimateItems)
            {
                // Only rated items (totalScore > 0) need a positive score; text items pass even
                // with an empty memo.
                if (courseEstimateItem.score <= 0 && courseEstimateItem.totalScore > 0)
                {
                    TipsViewManager.showShortTips(customActivity, "课程评价分数不可为0！");
                    return true;
                }
            }
            // Hidden again by the Handler after message 1 or 2 arrives.
            LoadingViewManager.getIntance().make(this, "正在提交").show();
            wipeRepeat2.scheduleWorkerTask(new WorkerTask()
            {
                @Override
                public void run()
                {
                    // Runs the blocking network post off the UI thread and reports the result as
                    // message 1 or 2.
                    if (courseEstimateManager.submit(courseEstimate))
                    {
                        handler.sendEmptyMessage(1);
                    }
                    else
                    {
                        handler.sendEmptyMessage(2);
                    }
                    // Called after the result message is sent, marking this submit task as
                    // finished.
                    wipeRepeat2.done();
                }
            });
        }
        return true;
    }

    @Override
    public void receiveFocus()
    {
        titleBarStyle = new TitleBarStyle(4, "", 2, TITLE_TEXT, 8, "");

        // Loads only on first focus or after a failed load; later focus events rebuild the rows
        // from the data already held, which also resets their scores to 0.
        if (courseEstimate == null)
        {
            LoadingViewManager.getIntance().make(this, null).show();
            // 联网获取课程评价数据
            wipeRepeat1.scheduleWorkerTask(new WorkerTask()
            {
                @Override
                public void run()
                {
                    // Assigned on the worker thread; message 0 is sent after this assignment, so
                    // the Handler reads the new value.
                    courseEstimate = courseEstimateManager.get(customActivity);
                    handler.sendEmptyMessage(0);
                    wipeRepeat1.done();
                }
            });
        }
        else
        {
            loadContent();
        }
    }

    @Override
    public void missFocus()
    {
        // Stores the current scores so get can restore them on a later load; it does nothing if
        // loading failed.
        courseEstimateManager.save(customActivity, courseEstimate);
        InputMethodManager imm = (InputMethodManager) customActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard that a memo box may have opened before the page is left.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
    //================================自定义方法===================================


    public View CourseEstimateItemView(Context context, String prefix, final CourseEstimateItem courseEstimateItem)
    {
        //初始化布局
        View courseEstimateItemView = LayoutInflater.from(context).inflate(R.layout.estimate_item, null);

        //标题(前缀+文字)
        TextView textView = (TextView) courseEstimateItemView.findViewById(R.id.textview);
        // Converts 20 dp of horizontal padding to pixels; at density 2.0 that is 40 px on each
        // side.
        textView.setPadding((int) (20 * App.getScreenParams().getDensity()),0,(int) (20 * App.getScreenParams().getDensity()),0);
        textView.setText(prefix + courseEstimateItem.paramContent + "（）。");

        //打分ratingbar或文字评价
        RatingBar ratingbar = (RatingBar) courseEstimateItemView.findViewById(R.id.ratingbar);
        EditText memo = (EditText) courseEstimateItemView.findViewById(R.id.memocontent);

        // totalScore 0 selects the free-text box; any other value selects the rating bar.
        if (courseEstimateItem.totalScore == 0)
        {
            //填写文字评价
            memo.setVisibility(VISIBLE);
            ratingbar.setVisibility(GONE);
            addListener(courseEstimateItem, memo);
        }
        else
        {
            //打分评价
            ratingbar.setProgress(0);
            // The item is stored on the bar's tag, and the listener reads it back from the tag
            // instead of the enclosing parameter.
            ratingbar.setTag(courseEstimateItem);
            ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
            {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
                {
                    CourseEstimateItem courseEstimateItem = (CourseEstimateItem) ratingBar.getTag();
                    // Stores the bar's integer progress rather than the float rating, so the score
                    // follows the bar's progress units.
                    courseEstimateItem.score = ratingBar.getProgress();
                }
            });
        }

        return courseEstimateItemView;
    }


    /**
     * Mirrors every edit of the memo box into the item, so submit sends whatever text is shown.
     */
    private void addListener(final CourseEstimateItem courseEstimateItem, EditText memo)
    {
        memo.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Replaces the memo with the full current text on each change; clearing the box
                // leaves an empty string.
                courseEstimateItem.memo = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }
}
