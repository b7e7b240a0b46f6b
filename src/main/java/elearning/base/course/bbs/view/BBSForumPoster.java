/*
 * Pops up a dialog for writing a new topic in one forum category and submits it. The constructor
 * builds the dialog at 60% of screen width and height with 0.8 alpha, and show opens it. Submit
 * checks title, content and network, closes the dialog and calls post, which logs a BBS_POST
 * event, shows a loading view over the parent page and sends the topic in a worker task. The
 * result returns through handler, which toasts, tells the optional listener and hides the loading
 * view.
 */
package elearning.base.course.bbs.view;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bbs.manager.CreateTopicManager;
import elearning.base.course.bbs.page.BBSForumPage;
import elearning.common.App;
import elearning.common.data.Event;
import elearning.common.data.EventManager;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.view.loadingview.LoadingViewManager;

import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class BBSForumPoster {

	private BBSForumPage parent;
	private CustomActivity customActivity;
	private OnPostFinishedListener onPostFinishedListener;
	private TextView btn_post_submit;
	private TextView btn_post_cancel;
	private TextView edit_post_title;
	private TextView edit_post_content;
	private String categoryId;
	Dialog postDialog;

	public BBSForumPoster(BBSForumPage bbsForumPage, String categoryId) {
		this.customActivity = bbsForumPage.customActivity;
		this.parent = bbsForumPage;
		this.categoryId = categoryId;
		View v = LayoutInflater.from(customActivity).inflate(R.layout.bbs_community_post, null);
		postDialog = new Dialog(customActivity, R.style.selectorDialog);
		postDialog.setContentView(v);
		// Touching outside does not close the dialog; only submit or cancel does.
		postDialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams layout = postDialog.getWindow().getAttributes();
		layout.width = (int) (App.getScreenParams().getWidth() * 0.6);
		layout.height = (int) (App.getScreenParams().getHeight() * 0.6);
		layout.alpha = 0.8f;
		postDialog.getWindow().setAttributes(layout);

		edit_post_title = (TextView) v.findViewById(R.id.edit_post_title);
		edit_post_content = (TextView) v.findViewById(R.id.edit_post_content);
		btn_post_submit = (TextView) v.findViewById(R.id.btn_post_submit);
		btn_post_cancel = (TextView) v.findViewById(R.id.btn_post_cancel);
		btn_post_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = edit_post_title.getText().toString();
				String content = edit_post_content.getText().toString();
				// Only text that is exactly empty or a single space is rejected; two spaces pass.
				if (title.equals("") || title.equals(" ")) {
					ToastUtil.toast(customActivity, R.string.bbs_error_msg5);
				} else if (content.equals("") || content.equals(" ")) {
					ToastUtil.toast(customActivity, R.string.bbs_error_msg6);
				} else {

					if (!NetworkReceiver.isNetworkAvailable()) {
						ToastUtil.toast(customActivity, R.string.net_fail);
					} else {
						// The dialog closes before the request starts and is not reopened here,
						// even when the post fails.
						postDialog.dismiss();
						post(title, content);
					}
				}
			}
		});
		btn_post_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postDialog.dismiss();

			}
		});
	}

	private void post(final String title, final String content) {
		// The event carries the category id under the key topicId.
		EventManager.getInstance().sendEvent(Event.EventNameType.BBS_POST, null, "topicId", categoryId + "");
		LoadingViewManager.getIntance().make(parent, customActivity.getResources().getString(R.string.prompt_msg1))
				.show();
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			// Set and read inside the worker task only, to choose which message to send.
			boolean success;

			@Override
			public void run() {
				success = new CreateTopicManager().sendPost(customActivity, title, content, categoryId);

				if (!success) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Message 0 means the post failed and 1 that it succeeded; a null listener is skipped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// 判断返回的状态信息
			switch (msg.what) {
			case 0:
				ToastUtil.toast(customActivity, R.string.bbs_msg8);
				if (onPostFinishedListener != null)
					onPostFinishedListener.postFailed();
				break;
			case 1:
				ToastUtil.toast(customActivity, R.string.bbs_msg7);
				if (onPostFinishedListener != null)
					onPostFinishedListener.postSuccess();
				break;
			default:
				break;
			}
			// The loading view is hidden for every message, unknown codes included.
			LoadingViewManager.getIntance().make(parent, null).hide();
		}
	};

	/**
	 * The listener must be set before the result is handled, or that outcome reaches no listener.
	 */
	public void setOnPostFinishedListener(OnPostFinishedListener onPostFinishedListener) {
		this.onPostFinishedListener = onPostFinishedListener;
	}

	public void show() {
		postDialog.show();
	}

	public interface OnPostFinishedListener {

		public void postSuccess();

		public void postFailed();
	}

}
