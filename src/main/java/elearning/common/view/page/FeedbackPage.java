/*
 * Lets the user submit a free-text request under the category passed as type. Pressing the title
 * bar's right element validates the text and the network, then post sends it through
 * FeedbackManager on a worker task. The outcome comes back to the handler as what 1 for success or
 * 0 for failure, so the toasts and closing the page happen on the handler's thread.
 */
package elearning.common.view.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.feifanuniv.elearningmain.R;

import elearning.common.entity.FeedbackManager;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

//意见反馈
public class FeedbackPage extends Page {
	
	private CustomActivity activity;
	/**
	 * Created on the constructing thread, so worker results are handled there; on success the page
	 * closes through onKeyBack, and on failure it stays open with the text kept for another try.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.toast(customActivity, "发送失败，请稍后重试！");
				break;
			case 1:
				ToastUtil.toast(customActivity, "发送成功！");
				customActivity.onKeyBack();
				break;
			}

		}
	};
	private int categoryId;
	private static final String CONTENT = "详细描述";
	private EditText contentEdit;

	public FeedbackPage(CustomActivity activity,int type) {
		super(activity);
		
		this.activity = activity;
		needCache = false;
		categoryId = type;
		title ="我要资料";
		titleBarStyle = new TitleBarStyle(title,8,"提交");
		
		LayoutInflater.from(activity).inflate(R.layout.feedback, this);
		
		contentEdit = (EditText) findViewById(R.id.feedback_edit_content);
		contentEdit.setHint(R.string.title_feedback_1);
	}
	
	private void post(final String content){
		ThreadProvider.getInstance().scheduleTask(FeedbackPage.class.getSimpleName() + "_post", new WorkerTask(){
			@Override
			public void run() {
				showLoadingView("正在提交信息，请稍后...");
				boolean success = FeedbackManager.sendPost(content,categoryId);
				if(success){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(0);
				}
				// Reached after either message is sent, so the loading view hides on both
				// outcomes.
				hideLoadingView();
			}
		});
	}
	
	@Override
	public boolean onRightElementPressed() {
		Submit();
		return true;
	}
	
	private void Submit() {
		String content = contentEdit.getText().toString();
		// Whitespace-only input counts as empty and is rejected before any network check.
		if ("".equals(content.trim())) {
			ToastUtil.toast(customActivity, "请您输入详细描述");
		} else {
			if (!NetworkReceiver.isNetworkAvailable()) {// 判断网路是否可用
				ToastUtil.toast(customActivity, R.string.net_fail);
			} else {
				post(content);
			}
		}
	}
	
	@Override
	public void missFocus() {
		// Hides the soft keyboard with this page's window token when the page loses focus.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	@Override
	public void receiveFocus() {

	}

}
