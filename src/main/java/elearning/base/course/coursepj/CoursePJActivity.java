/*
 * Screen where a user rates a lesson node with a 0-5 rating bar and a comment, then uploads the
 * rating. The node id comes from the NodeId extra. onResume fills the views from a locally saved
 * rating for that node, or from a fresh empty CoursePJ if no rating is saved and no model is held
 * yet. The rating bar's tag points at the current model, so its listener writes the score straight
 * into it. Submitting validates the input, posts on a worker task, saves the rating locally on
 * success and reports back through the handler.
 */
package elearning.base.course.coursepj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.RatingBar;

import com.feifanuniv.elearningmain.R;

import utils.main.connection.http.ResponseInfo;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.ElearningActivity;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;
import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import utils.main.util.tips.TipsViewManager;

public class CoursePJActivity extends ElearningActivity {

	protected TitleBar titleBar;
	protected TitleBarStyle style;

	private EditText comments;
	private RatingBar ratingBar;

	private CoursePJ coursePJ;
	private String nid;

	/**
	 * Message 1 shows the success tip and schedules message 3, which closes the screen 800 ms
	 * later so the tip is seen first; message 2 shows the failure tip.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			switch (msg.what) {
			case 1:
				//提交评价
				TipsViewManager.showShortTips(CoursePJActivity.this, "提交成功");
				sendEmptyMessageDelayed(3, 800);
				break;
			case 2:
				TipsViewManager.showShortTips(CoursePJActivity.this, "提交失败");
				break;
			case 3:
				finish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getIntentExtra();

		initView();

	}

	private void getIntentExtra() {
		nid = getIntent().getStringExtra("NodeId");
	}

	private void initView() {

		setContentView(R.layout.course_pj);

		initTitleBar();

		comments = (EditText) findViewById(R.id.course_pj_comments);

		ratingBar = (RatingBar) findViewById(R.id.course_pj_ratingbar);
		// With a max of 5, the progress, and so the stored score, is an integer from 0 to 5.
		ratingBar.setMax(5);

	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		style = new TitleBarStyle("课时评价", 8, "提交");
		titleBar.updateTitleBar(style);
		titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {

			@Override
			public void rightPressed() {
				submit();
			}

			@Override
			public void leftPressed() {
				finish();
			}

			@Override
			public void editChanged(CharSequence text) {

			}

			@Override
			public void dropPressed() {

			}
		});

	}

	private void submit() {

		// The comment text is copied into the model before the checks, so the empty-comment test
		// and the upload both see what is in the box now.
		coursePJ.setComments(comments.getText().toString());

		// Only the first failing check is reported, in this order: network, score above 0,
		// non-empty comment.
		if (!NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(this, "请检查网络连接，当前网络不可用");
		} else if (coursePJ.getScore() <= 0) {
			TipsViewManager.showShortTips(CoursePJActivity.this, "评价分数不可为0!");
		} else if (coursePJ.getComments().equals("")) {
			TipsViewManager.showShortTips(CoursePJActivity.this, "请输入对课时的评价");
		} else {
			ThreadProvider.getInstance().scheduleTask(
					CoursePJManager.class.getSimpleName(), new WorkerTask() {
						@Override
						public void run() {
							showLoadingView("正在提交信息，请稍后...");

							CoursePJManager manager = new CoursePJManager();
							ResponseInfo responseInfo = manager
									.submit(coursePJ);
							if (responseInfo.isResponseOK()) {
								// Saving under nid is what lets the next onResume reload this
								// rating instead of showing an empty form.
								CoursePJManager.save(CoursePJActivity.this,
										coursePJ, nid);
								handler.sendEmptyMessage(1);
							} else {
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

	@Override
	protected void onResume() {
		super.onResume();

		CoursePJManager manager = new CoursePJManager();
		// A saved rating always wins over the model in memory; a new empty model is made only when
		// none is held, so unsaved edits survive pausing the screen.
		CoursePJ saved = manager.get(this, nid);
		if (saved != null) {
			coursePJ = saved;
			loadPJContent();
		} else if (coursePJ == null) {
			loadContent();
		}
	}

	private void loadContent() {

		coursePJ = new CoursePJ();
		coursePJ.setId(nid);

		ratingBar.setProgress(0);
		ratingBar.setTag(coursePJ);
		comments.setText("");
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The model is read from the tag rather than from the field, so the
						// listener updates whichever model was bound last.
						CoursePJ c = (CoursePJ) ratingBar.getTag(); // 获取当前的rating所对应的数据模型
						c.setScore(ratingBar.getProgress());
					}
				});
	}

	private void loadPJContent() {

		ratingBar.setProgress(coursePJ.getScore());
		ratingBar.setTag(coursePJ);
		comments.setText(coursePJ.getComments());
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						CoursePJ c = (CoursePJ) ratingBar.getTag(); // 获取当前的rating所对应的数据模型
						c.setScore(ratingBar.getProgress());
					}
				});
	}

}
