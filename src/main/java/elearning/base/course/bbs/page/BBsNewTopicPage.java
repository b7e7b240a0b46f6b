/*
 * Lets the user write a new topic (index 0) or a reply (index 1) and submit it from the title
 * bar's right button. onRightElementPressed validates the two fields, checks the network, shows a
 * loading view and hands the text to post, which calls the create or reply manager inside a worker
 * task. The task reports back through handler with 0 for failure and 1 for success, and success
 * leaves the page through back, which also clears both fields. Sending reads the current category
 * and topic from static fields on other pages and App, so those must be filled before anything is
 * sent.
 */
package elearning.base.course.bbs.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bbs.manager.CreateTopicManager;
import elearning.base.course.bbs.manager.ReplyTopicManager;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 新贴/回帖
 */
public class BBsNewTopicPage extends Page {

    private EditText title, content;
    /**
     * Picked by index for the title bar text, so index must be 0 or 1 or receiveFocus throws.
     */
    private String[] titleName = { "发布新贴", "发布回复" };

    private String titleString;
    private String contentString;
    private CustomActivity activity;
    private int index;

    /**
     * 发布结果处理
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // 判断返回的状态信息
            switch (msg.what) {
            // Failure only hides the loading view and toasts, leaving the page open with the typed
            // text so the user can send again; success (1) also leaves the page.
            case 0:
                activity.hideLoadingView();
                ToastUtil.toast(activity, R.string.bbs_msg8);
                break;
            case 1:
                activity.hideLoadingView();
                ToastUtil.toast(activity, R.string.bbs_msg7);
                back();
                break;
            }
        }
    };

    public BBsNewTopicPage(CustomActivity customActivity, int index) {
        super(customActivity);
        activity = customActivity;
        this.index = index;
        LayoutInflater.from(customActivity).inflate(R.layout.bbs_add_topic, this);
        title = (EditText) findViewById(R.id.bbs_add_title);
        content = (EditText) findViewById(R.id.bbs_add_content);
        setTitle();
    }

    public void setTitle() {
        // Only replies change: on ZSDX the title is prefilled with RE: plus the current topic's
        // title, elsewhere the title field is hidden and so is not required.
        if (index == 1) {
            if (App.schoolType == App.SchoolType.ZSDX) {
                title.setText("RE:" + BBSTopicPage.bbsTopicOverview.Title);
            } else {
                title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onRightElementPressed() {

        boolean flag = false;
        titleString = title.getText().toString();
        contentString = content.getText().toString();

        // The title is skipped only for a reply whose title field is hidden; otherwise it must
        // hold something besides spaces, so "  " fails while " a" passes.
        if (!(index == 0 || title.getVisibility() == View.VISIBLE)
                || (titleString != null && !titleString.replace(" ", "").equals(""))) {

            if (contentString != null && !contentString.replace(" ", "").equals("")) {

                if (!NetworkReceiver.isNetworkAvailable()) {

                    ToastUtil.toast(customActivity, R.string.net_fail);

                } else {

                    activity.showLoadingView("正在提交");
                    // 向服务端发起请求
                    post(titleString, contentString, index);

                    // The caller gets the result of super only when a request was really sent;
                    // every validation or network failure returns false.
                    flag = super.onRightElementPressed();
                }
            } else {

                ToastUtil.toast(customActivity, R.string.bbs_error_msg6);
            }
        } else {

            ToastUtil.toast(customActivity, R.string.bbs_error_msg5);
        }

        return flag;
    }

    // 发布
    private void post(final String title, final String content, final int index) {
        // 异步执行发帖或回帖请求
        ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
            boolean success;

            @Override
            public void run() {

                // New topics go to the category in BBSForumPage.bbsCategory; replies use the topic
                // in BBSTopicPage.bbsTopicOverview plus App.currentBBSCategoryUFS, all read when
                // the task runs.
                if (index == 0) {
                    success = new CreateTopicManager().sendPost(customActivity, title, content,
                            BBSForumPage.bbsCategory.Id);
                } else {
                    success = new ReplyTopicManager().sendAnswer(customActivity, BBSTopicPage.bbsTopicOverview.Id + "",
                            title, content, App.currentBBSCategoryUFS.Id);
                }

                // 根据返回结果显示状态信息，成功或者失败
                if (!success) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void receiveFocus() {
        // Rebuilt on each focus so the bar shows 发布新贴 or 发布回复 with a 发 表 button, and setTitle runs
        // again to refill the reply title.
        titleBarStyle = new TitleBarStyle(titleName[index], View.GONE, "发 表");
        setTitle();
    }

    //隐藏软键盘
    @Override
    public void missFocus() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    // 发布成功，退出页面，清空数据
    private void back() {
        // Both fields are emptied after going back, so a reused page opens blank.
        activity.goBackPage();
        title.setText("");
        content.setText("");
    }

}
