/*
 * Lets the user type and submit a text message in one of two categories, chosen by the
 * constructor's type, which also picks the title and input hint. The title bar's right button runs
 * Submit, which checks for non-blank text and a network before post hands the text and category to
 * FeedbackManager on a worker thread. The worker reports through handler with message 1 on success
 * and 0 on failure; success shows a toast and leaves the page.
 */
package elearning.view.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.feifanuniv.elearningmain.R;

import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.page.Page;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import elearning.entity.FeedbackManager;

/**
 * 
 * 功能描述: 手机端的意见反馈
 */
public class FeedbackPage extends Page {
	
	private EditText contentEdit;
	private static final String CONTENT = "详细描述";
	private CustomActivity activity;
	private int categoryId ;
    /**
     *
     * @param customActivity
     * @param type 0 - 我要资料，1- 意见反馈
     */
	public FeedbackPage(CustomActivity customActivity ,int type) {
		super(customActivity);
		this.activity = customActivity;
		needCache = false;
        // Stored for post; a type other than 0 or 1 gets no title or hint here but is still sent
        // as the category.
        categoryId = type;
		switch (type)
        {
            case 0:
                title = "我要资料";
                break;
            case 1:
                title = "意见反馈";
                break;
        }
		titleBarStyle = new TitleBarStyle(title, 8, "提交");
		LayoutInflater.from(customActivity).inflate(R.layout.feedback, this);
		contentEdit = (EditText) findViewById(R.id.feedback_edit_content);
        switch (type)
        {
            case 0:
        contentEdit.setHint(R.string.title_feedback_1);
                break;
            case 1:
                contentEdit.setHint(R.string.title_feedback_2);
                break;
        }
	}

	@Override
	public boolean onRightElementPressed() {
		Submit();
		return true;
	}

	private void Submit() {
		String content = contentEdit.getText().toString();
		
		// Trims first, so input of only spaces counts as empty; e.g. "   " shows the prompt.
		if ("".equals(content.trim())) {
		    ToastUtil.toast(customActivity, "请您输入详细描述");
		} else if (!NetworkReceiver.isNetworkAvailable()) {
		    ToastUtil.toast(customActivity, R.string.net_fail);
		} else {
            post(content);
		}
	}
    /**
     * 功能：提交数据
     */
    private void post(final String content)
    {
        ThreadProvider.getInstance().scheduleTask(FeedbackPage.class.getSimpleName() + "_post", new WorkerTask()
        {
            @Override
            public void run()
            {
                showLoadingView("正在提交信息，请稍后...");
                // Blocks the worker thread until the send finishes; the what code 1 or 0 tells
                // handler which toast to show.
                boolean success = FeedbackManager.sendPost(content,categoryId);
                if (success)
                {
                    handler.sendEmptyMessage(1);
                }
                else
                {
                    handler.sendEmptyMessage(0);
                }
                hideLoadingView();
            }

        });
    }

    private Handler handler = new Handler()
    {
        public void dispatchMessage(Message msg)
        {
                super.dispatchMessage(msg);
                switch (msg.what)
                {
                    case 0:
                        ToastUtil.toast(customActivity, "发送失败，请稍后重试！");
                        break;
                    case 1:
                        ToastUtil.toast(customActivity, "发送成功！");
                        // After a successful send, the page is closed through the activity's back
                        // handling; on failure the user stays on the page with the text intact.
                        customActivity.onKeyBack();
                        break;
                }

        }
    };

	@Override
	public void receiveFocus() {
	}

    @Override
    public void missFocus()
    {
        // Hides the soft keyboard when the page loses focus, using this view's window token.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

}
