/*
 * Shows one post or reply in a topic list with its author, time, content, and up/down vote counts,
 * and sends a vote when a vote icon is tapped. The constructor inflates the layout, finds the
 * views, and fills them from the reply model. A tap runs the vote request in a WorkerTask and
 * posts the result to the handler. The handler shows a toast on failure, or refreshes the counts
 * and greys the tapped icon on success. The reply's UpDown field is kept in step with whatever
 * counts are displayed.
 */
package elearning.base.course.bbs.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bbs.manager.BBSUpDownManager;
import elearning.base.course.bbs.model.BBSTopicUFS;
import elearning.base.course.bbs.model.BBSUpDownUFS;
import elearning.common.view.bbs.ListViewItem;

import utils.main.connection.http.ResponseError;
import utils.main.util.DateUtil;
import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 
 * @类含义：跟帖的view
 */
public class BBSTopicItemViewUpDown extends ListViewItem implements View.OnClickListener {
	//跟帖发表人
	private TextView tv_postsender;
	//跟帖人类型
	private TextView tv_post_sign;
	//跟帖发表时间
	private TextView tv_postsend_time;
	//跟帖内容
	private TextView contentontainer;
	//顶贴
	private TextView TV_up_count;
	//踩贴
	private TextView TV_down_count;
	//顶贴View
	private ImageView IV_up;
	//踩贴View
	private ImageView IV_down;
	//顶贴踩贴对象
	private BBSTopicUFS.BBSReply bbsReply;
	private Context context;

	public BBSTopicItemViewUpDown(Context context, BBSTopicUFS.BBSReply bbsTopic, int position) {
		super(context);
		this.context = context;
		this.bbsReply = bbsTopic;
		// Views must be inflated before initView looks them up, and initView must run before
		// setViewValue writes to them.
		LayoutInflater.from(context).inflate(R.layout.bbs_topic_item_praise, this);
		initView();
		setViewValue(context, position);
	}

	/**
	 * 设置顶踩view，设置监听
	 */
	private void initView() {
		tv_postsender = (TextView) findViewById(R.id.praise_tv_postsender);
		tv_postsend_time = (TextView) findViewById(R.id.praise_tv_time);
		tv_post_sign = (TextView) findViewById(R.id.praise_tv_sign);
		contentontainer = (TextView) findViewById(R.id.praise_tv_content);

		TV_down_count = (TextView) findViewById(R.id.TV_down_count);
		TV_up_count = (TextView) findViewById(R.id.TV_up_count);
		IV_down = (ImageView) findViewById(R.id.IV_down);
		IV_up = (ImageView) findViewById(R.id.IV_up);
		IV_down.setOnClickListener(this);
		IV_up.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the down icon counts as an up vote (1); only IV_down gives 0.
		// The value rides along in msg.arg1 so the handler knows which icon to grey.
		final int upValue = v.getId() == R.id.IV_down ? 0 : 1;
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			@Override
			public void run() {
				BBSUpDownManager bbsUpDownManager = new BBSUpDownManager();
				BBSUpDownUFS BBSDown = bbsUpDownManager.getUpDownCount(context, bbsReply.Id, upValue);
				Message msg = new Message();
				// A null result is reported as what = 0, and the handler then shows the stored
				// ResponseError text or a generic failure toast.
				if (BBSDown == null) {
					msg.what = 0;
				} else {
					msg.what = 1;
					msg.obj = BBSDown;
				}
				msg.arg1 = upValue;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created without a Looper, so it binds to the thread that builds this view; the worker result
	 * is delivered back there before any view is touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				if (null != ResponseError.getErrorInfo()) {
					ToastUtil.toast(context, ResponseError.getErrorInfo());
				} else {
					ToastUtil.toast(context, "顶贴或踩贴失败！");
				}
				break;
			case 1:
				setUpDownValueFromNet((BBSUpDownUFS) msg.obj, msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * For up == 1 only the up icon and count turn grey, and for up == 0 only the down pair does.
	 */
	private void setUpDownValueFromNet(BBSUpDownUFS bbsUpDown, int up) {
		setUpDownValue(bbsUpDown);
		if (up == 1) {
			IV_up.setImageResource(R.drawable.bbs_up_gray);
			TV_up_count.setTextColor(Color.GRAY);
		} else if (up == 0) {
			IV_down.setImageResource(R.drawable.bbs_down_gray);
			TV_down_count.setTextColor(Color.GRAY);
		}
	}

	private void setViewValue(Context context, int position) {
		// bbsReply.UpDown must be non-null here, because setUpDownValue reads its Down and Up
		// fields directly.
		setUpDownValue(bbsReply.UpDown);
		String user_name = bbsReply.UserName;
		// Falls back to the numeric UserId when the name is missing, empty, or the literal text
		// "null".
		if (user_name == null || user_name.equals("null") || user_name.equals("")) {
			tv_postsender.setText(Html.fromHtml(bbsReply.UserId + ""));
		} else {
			tv_postsender.setText(Html.fromHtml(user_name + "").toString().trim());
		}
		tv_postsend_time.setText(DateUtil.getDateFromMillis(bbsReply.CreatedTime));
		// Only the first row (position 0) is labelled as the main post; every other row is
		// labelled as a reply.
		if (position == 0) {
			tv_post_sign.setText(" 主贴 ");
		} else {
			tv_post_sign.setText(" 跟贴 ");
		}
		// fromHtml turns the HTML detail into display text, and trim drops the surrounding
		// whitespace it can leave.
		contentontainer.setText(Html.fromHtml(bbsReply.Detail).toString().trim());
	}

	private void setUpDownValue(BBSUpDownUFS bbsUpDown) {
		// The model is overwritten first so the reply object holds the latest server counts, even
		// after the view is recycled or redrawn.
		bbsReply.UpDown = bbsUpDown;
		TV_down_count.setText("" + bbsUpDown.Down);
		TV_up_count.setText("" + bbsUpDown.Up);
	}
}
