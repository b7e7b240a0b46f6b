/*
 * Form page for posting a message. The user picks a topic type from a drop-down popup and types
 * content, and the title bar's right button validates both and posts on a worker thread. The
 * chosen type's id is stored as the type TextView's tag, which submission reads. The worker
 * reports to a Handler that shows a toast and hides the loading view, and goes back a page on
 * success. Leaving the page clears the shown inputs and hides the keyboard.
 */
package elearning.base.more.messageboard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.disscuss.manager.sxsf.MessagePostManager;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.loadingview.LoadingViewManager;

import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

public class MessagePosterPage extends Page {
	private TextView typeText;
	private TextView edit_post_content;
	private ListView listView;
	private PopupWindow popupWindow;

	public static final String[] TOPIC_TYPE = { "求助", "意见", "原创", "建议", "讨论","推荐", "祝贺", "公告", "注意", "转帖" };
	/**
	 * TOPIC_TYPE and TOPIC_ID are parallel arrays of equal length, and the ids skip 4 and 5. For
	 * example, position 3 is 建议 with id 6, which is also the label at index 6 of
	 * TopicAsk.TOPIC_TYPE.
	 */
	public static final int[] TOPIC_ID = { 1, 2, 3, 6,7,8,9,10,11,12 };
	
	public MessagePosterPage(CustomActivity activity) {
		super(activity);
		titleBarStyle = new TitleBarStyle("留言", 8, "提  交");
		
		LayoutInflater.from(customActivity).inflate(R.layout.leave_message_post,
				this);
		View popupView = LayoutInflater.from(customActivity).inflate( R.layout.leave_message_listview, null);
		
		// The popup is as wide as its content and as tall as a fixed dimension resource.
		popupWindow = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT,
				customActivity.getResources().getDimensionPixelSize(
						R.dimen.guest_leave_type_popupwindow_weigh));
		
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back_button));
		popupWindow.setOutsideTouchable(true);//点击非 popupWindow 区域时 dismiss
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		
		listView = (ListView)popupView.findViewById(R.id.listview);
		
		//设置了ListView的数据
		listView.setAdapter(new ArrayAdapter<String>(customActivity, R.layout.leave_message_list_item, R.id.item, TOPIC_TYPE));
		
		//点击了ListView的时候 加对应的数据给TextView
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes both arrays directly.
				typeText.setText(""+TOPIC_TYPE[position]);
				// Submission reads this Integer tag as the topic id; the shown text is not used.
				typeText.setTag(TOPIC_ID[position]);
				popupWindow.dismiss();
			}
		});
		
		//初始化控件,加个监听器给TextView,使弹出PopupWindow
		typeText = (TextView) findViewById(R.id.leave_msg_type);
		
		typeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the type field toggles the popup open or closed.
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(typeText, 0,0);
				} else {
					popupWindow.dismiss();
				}
			}
		});
		edit_post_content = (TextView) findViewById(R.id.edit_post_content);
	}

	@Override
	public void receiveFocus() {
	}

	@Override
	public boolean onRightElementPressed() {
		String content = edit_post_content.getText().toString();
		// Content counts as empty when removing spaces and newlines leaves nothing; other
		// whitespace, such as a lone tab, passes.
		if (content.equals("")||content.replace(" ", "").replace("\n", "").isEmpty()) {
			ToastUtil.toast(customActivity, R.string.bbs_error_msg8);
			return false;
		} else {
			// The network is checked before the type, so an offline user sees the network toast
			// first.
			if (!NetworkReceiver.isNetworkAvailable()) {
				ToastUtil.toast(customActivity, R.string.net_fail);
				return false;
			}
			
			// The tag is only set after a type is chosen, so pressing submit with no type picked
			// opens the type list instead.
			Object tag = typeText.getTag();
			if (tag == null) {
				popupWindow.showAsDropDown(typeText, 0,0);
				return false;
			}
			// The tag is only ever set from TOPIC_ID, so it always holds an Integer.
			int typeId = (Integer) tag;
			post(typeId, content);
			// Returns true once the post is scheduled; the outcome arrives later through the
			// handler.
			return true;
		}
	}
	
	/**
	 * Created without a looper argument, so it handles messages on the looper of the thread that
	 * builds the page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// A what of 1 means the post succeeded and 0 means it failed; any other value only
			// hides the loading view.
			switch (msg.what) {
			case 1:
				ToastUtil.toast(customActivity, R.string.bbs_msg11);
				customActivity.goBackPage();
				break;
			case 0:
				ToastUtil.toast(customActivity, R.string.bbs_msg12);
				break;
			}
			// Runs after either branch, so the loading view shown by post is hidden whatever the
			// outcome.
			LoadingViewManager.getIntance().make(MessagePosterPage.this, null).hide();
		};
	};

	private void post(final int topicId, final String content) {
		// The loading view is shown on the calling thread before the network work is scheduled.
		LoadingViewManager.getIntance().make(MessagePosterPage.this, customActivity.getResources().getString(R.string.prompt_msg11)).show();
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			@Override
			public void run() {
				// This runs on a worker thread, so the result is relayed as message 1 or 0 rather
				// than touching views here.
				boolean success = new MessagePostManager().sendPost(customActivity, topicId, content);
				if (success) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	@Override
	public void missFocus() {
		edit_post_content.setText(null);
		// Only the text is cleared, so the tag keeps the earlier type id and a later submit reuses
		// it.
		typeText.setText(null);
		InputMethodManager imm = (InputMethodManager) customActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0); // 隐藏键盘
	}

}
