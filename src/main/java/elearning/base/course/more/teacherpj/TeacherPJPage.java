/*
 * Shows a rating bar and comment box for evaluating the teacher. receiveFocus shows the cached
 * evaluation when one exists, or else a blank form whose rating listener copies the bar's progress
 * into the score. submit validates the input, posts it on a worker thread, caches it on success
 * and reports the result through handler.
 */
package elearning.base.course.more.teacherpj;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import utils.main.connection.http.ResponseInfo;
import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import utils.main.util.tips.TipsViewManager;

@SuppressLint("HandlerLeak")
public class TeacherPJPage extends Page {
	private RatingBar ratingBar;
	private EditText comments;
	private TextView pjscore;
	private TeacherPJ teacherPJ;

	/**
	 * Code 1 shows the success tip, and code 3 leaves the page 800 ms later; code 2 shows the
	 * server response text in a go-back dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				TipsViewManager.showShortTips(customActivity, "提交成功");
				sendEmptyMessageDelayed(3, 800);
				break;
			case 2:
				customActivity.showTipsDialogWithGoBack(msg.obj.toString(), TeacherPJPage.this);
				break;
			case 3:
				customActivity.goBackPage();
				break;
			}
		}
	};

	public TeacherPJPage(CustomActivity customActivity) {
		super(customActivity);
		title = "教师评价";
		titleBarStyle = new TitleBarStyle(title, 8, "提交");
		LayoutInflater.from(customActivity).inflate(R.layout.teacher_pj, this);
		pjscore = (TextView) findViewById(R.id.score);
		comments = (EditText) findViewById(R.id.teacher_pj_comments);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		// With a max of 100, progress and therefore score range from 0 to 100.
		ratingBar.setMax(100);
	}

	@Override
	public boolean onRightElementPressed() {
		submit();
		return true;
	}

	/**
	 * 提交教师评价
	 */
	private void submit() {
		// The checks run in order, so only the first failing one is reported. Comments are read
		// before the checks so the empty check sees the current text.
		teacherPJ.comments = comments.getText().toString();

		if (!NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(customActivity, R.string.net_fail);
		} else if (teacherPJ.score <= 0) {
			TipsViewManager.showShortTips(customActivity, "教师评价分数不可为0!");
		} else if (teacherPJ.comments.equals("")) {
			TipsViewManager.showShortTips(customActivity, "请输入对老师的评价");
		} else {
			ThreadProvider.getInstance().scheduleTask(TeacherPJManager.class.getSimpleName(), new WorkerTask() {
				@Override
				public void run() {
					showLoadingView("正在提交信息，请稍后...");
					// 发送通信
					ResponseInfo responseInfo = new TeacherPJManager().submit(teacherPJ);
					// 成功标志
					if (responseInfo != null && responseInfo.isResponseOK()) {
						TeacherPJManager.save(customActivity, teacherPJ); // 缓存本地
						handler.sendEmptyMessage(1);
					} else if (responseInfo != null) {
						Message message = new Message();
						message.what = 2;
						message.obj = responseInfo.responseString;
						handler.sendMessage(message);
					}
					hideLoadingView();
				}
			});
		}
	}

	/**
	 * 加载内容
	 */
	private void loadContent() {
		// The new TeacherPJ is tagged on the bar so the listener updates this object, which submit
		// later sends.
		teacherPJ = new TeacherPJ();
		ratingBar.setProgress(0);
		ratingBar.setTag(teacherPJ);
		comments.setText("");
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				TeacherPJ teacherPJ = (TeacherPJ) ratingBar.getTag();
				ratingBar.getProgress();
				teacherPJ.score = ratingBar.getProgress();
				pjscore.setText("您给老师的评分是：" + teacherPJ.score);
			}
		});
	}

	/**
	 * 加载教师评价数据
	 */
	private void loadPJContent() {
		pjscore.setText("您给老师的评分是：" + teacherPJ.score);
		ratingBar.setProgress(teacherPJ.score);
		comments.setText(teacherPJ.comments);
	}

	@Override
	public void receiveFocus() {
		teacherPJ = new TeacherPJManager().get(customActivity);
		if (teacherPJ == null) {
			loadContent();
		} else {
			loadPJContent();
		}
	}
}
