/*
 * Shows a dialog for replying to a BBS topic and submits the reply in a background WorkerTask. The
 * constructor builds the dialog and wires its submit and cancel buttons. Submit checks the text
 * and the network, then calls post, which records an event, shows a loading view over the parent
 * page, and sends the reply. The worker reports back through the handler with 0 for failure or 1
 * for success. The handler shows a toast, notifies the optional OnPostFinishedListener, and always
 * hides the loading view. Call show to display the dialog.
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

import elearning.base.course.bbs.manager.ReplyTopicManager;
import elearning.base.course.bbs.page.BBSTopicPage;
import elearning.common.App;
import elearning.common.data.Event;
import elearning.common.data.EventManager;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.view.loadingview.LoadingViewManager;

import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 回复帖子的Dialog
 * @类含义：
 */
public class BBSTopicPoster {

	private CustomActivity customActivity;
	private BBSTopicPage parent;
	private TextView edit_reply_content;
	private TextView btn_reply_submit;
	private TextView btn_reply_cancel;
	Dialog postDialog;
	private OnPostFinishedListener onPostFinishedListener;
	//帖子属于哪个课程结构
	private String categoryId;
	//帖子主题
	private String topicId;

	public BBSTopicPoster(BBSTopicPage bbsTopicPage, String topicId, String categoryId) {
		// The page's activity serves as the context for inflating, the dialog, toasts and
		// resources, while the page itself hosts the loading view.
		customActivity = bbsTopicPage.customActivity;
		this.parent = bbsTopicPage;
		this.topicId = topicId;
		this.categoryId = categoryId;
		View view = LayoutInflater.from(customActivity).inflate(R.layout.bbs_community_reply, null);
		postDialog = new Dialog(customActivity, R.style.selectorDialog);
		postDialog.setContentView(view);
		// Touching outside cannot close the dialog, so the typed reply is not lost by accident;
		// only cancel or a successful submit dismisses it.
		postDialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = postDialog.getWindow().getAttributes();
		// The window is sized at 60% of the screen in each direction, so on a 1280x800 screen it
		// is 768x480, with 0.8 opacity.
		params.width = (int) (App.getScreenParams().getWidth() * 0.6);
		params.height = (int) (App.getScreenParams().getHeight() * 0.6);
		params.alpha = 0.8f;
		postDialog.getWindow().setAttributes(params);

		edit_reply_content = (TextView) view.findViewById(R.id.edit_reply_content);
		btn_reply_submit = (TextView) view.findViewById(R.id.btn_reply_submit);
		btn_reply_cancel = (TextView) view.findViewById(R.id.btn_reply_cancel);
		btn_reply_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = edit_reply_content.getText().toString();
				// 内容为空，设置对话框不消失
				if (content.equals("")) {
					ToastUtil.toast(customActivity, R.string.bbs_error_msg6);
				} else {
					if(!NetworkReceiver.isNetworkAvailable()){
						ToastUtil.toast(customActivity, R.string.net_fail);
						return;
					}
					// The dialog is dismissed before the request starts, so a failed post has to
					// be typed again in a new dialog.
					postDialog.dismiss();
					// Replies go out with an empty title; only the content comes from the dialog.
					post("", content);
				}
			}
		});
		btn_reply_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postDialog.dismiss();
			}
		});
	}

	private void post(final String title, final String content) {
		// The tracking event carries categoryId under the "topicId" key.
		EventManager.getInstance().sendEvent(Event.EventNameType.BBS_REPLAY, null, "topicId", categoryId + "");//跟帖点击量
		LoadingViewManager.getIntance().make(parent, customActivity.getResources().getString(R.string.prompt_msg1)).show();
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {

			@Override
			public void run() {
				ReplyTopicManager replyTopicManager = new ReplyTopicManager();
				boolean info = replyTopicManager.sendAnswer(customActivity, topicId + "", title, content, categoryId);
				if (!info) {
					// sendAnswer returns false on failure, which maps to message 0; true maps to
					// message 1.
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	// 处理回帖结果并隐藏加载框
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				ToastUtil.toast(customActivity, R.string.bbs_msg8);
				// The listener is optional and is only notified if it was set before the result
				// arrives.
				if (onPostFinishedListener != null) {
					onPostFinishedListener.postFailed();
				}
				break;
			case 1:
				ToastUtil.toast(customActivity, R.string.bbs_msg7);
				if (onPostFinishedListener != null) {
					onPostFinishedListener.postSuccess();
				}
				break;
			}
			// Runs after both outcomes, so the loading view shown in post is always hidden.
			LoadingViewManager.getIntance().make(parent, null).hide();
		}
	};

	public void setOnPostFinishedListener(OnPostFinishedListener onPostFinishedListener) {
		this.onPostFinishedListener = onPostFinishedListener;
	}

	public void show() {
		postDialog.show();
	}

	public interface OnPostFinishedListener {
		public void postSuccess();
		public void postFailed();
	};
}
