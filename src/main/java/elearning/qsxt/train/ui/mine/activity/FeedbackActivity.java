/*
 * Gives two tabs: a text form for sending feedback and a paged history of past feedback. The title
 * bar's right element submits the text and shows a progress dialog. Result codes arriving in
 * handleStateMessage dismiss that dialog, replace the history with a fresh first page, or append a
 * further page. mFeedbackList, mCurPageIndex and isLastFilled are shared between the request side
 * (updateLast, updateMore, getResourseList) and the result side (handleLast, handleLoadMore).
 * Switching tabs animates an underline and changes the title bar style and keyboard state.
 */
package elearning.qsxt.train.ui.mine.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;
import elearning.common.framework.common.network.NetworkReceiver;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import utils.main.util.ViewHolder;
import elearning.qsxt.train.ui.basic.BasicActivity;
import utils.base.util.dialog.ProgressDialog;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;
import elearning.qsxt.train.ui.mine.logic.IMineLogic;
import elearning.qsxt.train.ui.mine.model.FeedbackRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 反馈界面
 * 
 */
public class FeedbackActivity extends BasicActivity implements View.OnClickListener {
	private ScrollView submitContainer;
	private RelativeLayout historyContainer;
	private TextView submitTab;
	private TextView historyTab;
	private View submitLine;
	private View historyLine;
	private EditText contentEdit;
	private ProgressDialog mProgressDialog;
	private static final String TITLE = "反馈";
	private static final String CONTENT = "详细描述";
	private IMineLogic mMineLogic;
	/**
	 * Backs the adapter directly. It is replaced by handleLast and appended to by handleLoadMore,
	 * so notifyDataSetChanged must follow every change.
	 */
	private List<FeedbackRecord> mFeedbackList = new ArrayList<FeedbackRecord>();
	private BaseAdapter mAdapter;
	private CustomPagingListView mListView;
	private static final int PAGE_SIZE = 10;
	/**
	 * Zero-based page passed to getFeedbackRecord. It is reset to 0 for refreshes, incremented by
	 * updateMore and stepped back by handleLoadMore when a page comes back empty under a network
	 * error.
	 */
	private int mCurPageIndex = 0;
	/**
	 * True when the most recent page returned exactly PAGE_SIZE records, the only signal the code
	 * uses that another page may exist.
	 */
	protected boolean isLastFilled = false;

	private ErrorMsgComponent mErrorComponent;

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == submitTab) {
			showSubmitView();
		} else if (v == historyTab) {
			showHistoryView();
		}
	}

	/**
	 * Does nothing when the submit underline is already visible. The underlines swap only in
	 * onAnimationEnd, while the containers, focus, keyboard and title bar switch at once.
	 * clearAnimation first cancels any animation still running on the history line.
	 */
	private void showSubmitView() {
		if (!isShow(submitLine)) {
			historyLine.clearAnimation();
			Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.feedback_title_left);
			anim1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					historyLine.setVisibility(View.INVISIBLE);
					submitLine.setVisibility(View.VISIBLE);
				}
			});
			historyLine.startAnimation(anim1);
			submitContainer.setVisibility(View.VISIBLE);
			historyContainer.setVisibility(View.GONE);
			contentEdit.requestFocus();
			openBoard();
			// Uses the same right element style value as initData, the one in place while the
			// submit tab shows.
			style_2.rightElementStyle = 8;
			titleBar.updateTitleBar(style_2);
		}
	}

	/**
	 * Mirrors showSubmitView: it closes the keyboard first, animates the submit underline and
	 * gives the right element a different style value.
	 */
	private void showHistoryView() {
		if (!isShow(historyLine)) {
			closeBoard();
			submitLine.clearAnimation();
			Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.feedback_title_right);
			anim1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					submitLine.setVisibility(View.INVISIBLE);
					historyLine.setVisibility(View.VISIBLE);
				}
			});
			submitLine.startAnimation(anim1);
			historyContainer.setVisibility(View.VISIBLE);
			submitContainer.setVisibility(View.GONE);
			contentEdit.clearFocus();
			style_2.rightElementStyle = 5;
			titleBar.updateTitleBar(style_2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	/**
	 * 16385 dismisses the dialog as a success, clears the text and schedules 16388 600 ms later.
	 * 16386 dismisses it as a failure. 16387 replaces the list and 16394 appends to it. 16388
	 * shows the history tab and reloads page 0.
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 16385:
			hideProgressDialog(true, "发送成功！");
			contentEdit.setText("");
			sendEmptyMessageDelayed(16388, 600);
			break;
		case 16386:
			hideProgressDialog(false, "请稍后重试！");
			break;
		case 16387:
			handleLast(msg);
			break;
		case 16388:
			showHistoryView();
			mCurPageIndex = 0;
			getResourseList();
			break;
		case 16394:
			handleLoadMore(msg);
			break;
		default:
			break;
		}
	}
	@SuppressWarnings("unchecked")
	private void handleLoadMore(Message msg) {
		finishLoad();
		List<FeedbackRecord> list = (List<FeedbackRecord>) msg.obj;
		// An empty page stops here. Under a network error the index is stepped back so the next
		// updateMore asks for the same page again: a failure at index 2 returns it to 1, and the
		// retry increments it back to 2. The > 0 check keeps it from going below zero.
		if (isResponseEmpty(list, false)) {
			if (isNetworkError() && mCurPageIndex > 0)
				mCurPageIndex--;
			return;
		}
		if (isNetworkError()) {
			ToastUtil.toast(this, "当前无网络");
		}
		// With PAGE_SIZE 10, a page of 10 keeps load-more active, while a page of 7 makes the next
		// updateMore only call finishLoad.
		isLastFilled = isFilled(list.size());
		if (ListUtil.isEmpty(mFeedbackList)) {
			mFeedbackList.addAll(list);
			mAdapter.notifyDataSetChanged();
			hideEmptyView();
		} else {
			// Drops from the incoming list any record whose id already appears in mFeedbackList,
			// so overlapping pages add no duplicates. Removal goes through the iterator and so
			// changes msg.obj itself. The cost is incoming size times current size.
			for (Iterator<FeedbackRecord> iterator = list.iterator(); iterator.hasNext();) {
				FeedbackRecord t = iterator.next();
				for (FeedbackRecord reT : mFeedbackList) {
					if (TextUtils.equals(reT.getId(), t.getId())) {
						iterator.remove();
						break;
					}
				}
			}
			mFeedbackList.addAll(list);
			mAdapter.notifyDataSetChanged();
			hideEmptyView();
		}
	}

	@SuppressWarnings("unchecked")
	protected void handleLast(Message msg) {
		finishLoad();
		List<FeedbackRecord> lastList = (List<FeedbackRecord>) msg.obj;
		if (isResponseEmpty(lastList, true)) {
			return;
		}
		if (isNetworkError()) {
			ToastUtil.toast(this, "当前无网络");
		}
		isLastFilled = isFilled(lastList.size());
		mFeedbackList.clear();
		mFeedbackList.addAll(lastList);
		mAdapter.notifyDataSetChanged();
		hideEmptyView();
	}

	protected void showNetworkError() {
		mErrorComponent.showNetworkError();
	}

	/**
	 * For an empty response it picks the feedback and returns true. With a network error, it shows
	 * the full network error if nothing is listed yet, or else a toast. Without one, it shows the
	 * empty view if nothing is listed, or else a toast whose text depends on isLast. A non-empty
	 * response returns false with no side effect.
	 */
	private boolean isResponseEmpty(List<FeedbackRecord> responeList, boolean isLast) {
		if (ListUtil.isEmpty(responeList)) {
			if (isNetworkError()) {
				if (ListUtil.isEmpty(mFeedbackList)) {
					showNetworkError();
				} else {
					ToastUtil.toast(this, "当前无网络");
				}
			} else {
				if (ListUtil.isEmpty(mFeedbackList)) {
					showEmptyView();
				} else {
					ToastUtil.toast(this, isLast ? "没有新数据" : "没有更多数据");
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Ends both the refresh and the load-more state of the list view. It runs on every page result
	 * and when updateMore has nothing more to fetch.
	 */
	private void finishLoad() {
		mListView.onUpdateLastComplete();
		mListView.onUpdateMoreComplete();
	}

	protected void showEmptyView() {
		mErrorComponent.showEmptyList();
	}

	protected void hideEmptyView() {
		mErrorComponent.clearMsg();
	}

	@Override
	protected void initLogics() {
		mMineLogic = (IMineLogic) getLogicByInterfaceClass(IMineLogic.class);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_feedback;
	}
	@Override
	protected String getTitleName() {
		return TITLE;
	}
	/**
	 * Sets the title bar for the submit tab, which is shown first. It installs an adapter reading
	 * mFeedbackList directly, calls updateLastState on the list, then requests page 0.
	 */
	private void initData() {
		style_2.rightElementStyle = 8;
		titleBar.updateTitleBar(style_2);
		contentEdit.setHint(R.string.title_feedback_2);

		mAdapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.feedback_item, null);
				}
				TextView time = ViewHolder.get(convertView, R.id.time);
				TextView status = ViewHolder.get(convertView, R.id.status);
				TextView content = ViewHolder.get(convertView, R.id.content);
				TextView solveContent = ViewHolder.get(convertView, R.id.solve_content);

				FeedbackRecord item = mFeedbackList.get(position);

				time.setText(getTimeStr(item.getDate()));
				content.setText(item.getContent());
				// A record with no solve content counts as unhandled and hides the reply line.
				// Otherwise the reply is shown with a prefix.
				if (TextUtils.isEmpty(item.getSolveContent())) {
					status.setText("未处理");
					solveContent.setVisibility(View.GONE);
				} else {
					status.setText("已处理");
					solveContent.setVisibility(View.VISIBLE);
					solveContent.setText("青书：" + item.getSolveContent());
				}
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				// Ids are list positions, not record ids.
				return position;
			}

			@SuppressWarnings("unchecked")
			@Override
			public Object getItem(int position) {
				return ListUtil.isEmpty(mFeedbackList) ? null : ((List<FeedbackRecord>) mFeedbackList).get(position);
			}

			@Override
			public int getCount() {
				return ListUtil.isEmpty(mFeedbackList) ? 0 : mFeedbackList.size();
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.updateLastState();
		getResourseList();
	}

	private void initView() {
		contentEdit = (EditText) findViewById(R.id.feedback_edit_content);
		submitTab = (TextView) findViewById(R.id.submit_tab);
		submitLine = findViewById(R.id.submit_line);
		historyTab = (TextView) findViewById(R.id.history_tab);
		historyLine = findViewById(R.id.history_line);
		submitContainer = (ScrollView) findViewById(R.id.submit_container);
		historyContainer = (RelativeLayout) findViewById(R.id.history_container);
		mListView = (CustomPagingListView) findViewById(R.id.listview);
		mErrorComponent = new ErrorMsgComponent(this, historyContainer);
	}

	private void initEvent() {
		// The right element submits; the left one finishes, as onBackPressed does.
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {
			@Override
			public void rightPressed() {
				submit();
			}

			@Override
			public void leftPressed() {
				finish();
			}
		});
		submitTab.setOnClickListener(this);
		historyTab.setOnClickListener(this);
		mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateMore() {
				FeedbackActivity.this.updateMore();
			}

			@Override
			public void onUpdateLast() {
				FeedbackActivity.this.updateLast();
			}
		});
	}

	/**
	 * Stops with a toast on empty text or when NetworkReceiver reports no network. Otherwise it
	 * keeps the dialog in mProgressDialog so that hideProgressDialog can close it from
	 * handleStateMessage.
	 */
	private void submit() {
		String content = contentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.toast(this, "请您输入详细描述");
			return;
		}
		if (!NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(this, R.string.net_fail);
			return;
		}
		mProgressDialog = showProgressDialog("请稍后...");
		mMineLogic.submitFeedback(content);
	}

	private void hideProgressDialog(boolean isSuccess, String message) {
		// Does nothing when no dialog is showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			if (isSuccess) {
				mProgressDialog.dismissWithSuccess(message);
			} else {
				mProgressDialog.dismissWithFailure(message);
			}
		}
	}

	private boolean isShow(View v) {
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	/**
	 * Formats the age of a timestamp in its largest whole unit: days, else hours, else minutes
	 * with a floor of 1. A time 3 h 25 min ago gives days 0 and hours 3, so "3小时前". A time 30 s
	 * ago gives 0 minutes, shown as 1, and a future time also yields 1 minute. The 86,400,000 ms
	 * per day still fits int arithmetic.
	 */
	private String getTimeStr(long time) {
		Date now = new Date();
		long deltaTime = now.getTime() - time;
		long daysLeft = deltaTime / (1000 * 60 * 60 * 24);
		if (daysLeft > 0) {
			return daysLeft + "天前";
		}
		long hoursLeft = (deltaTime - daysLeft * 1000 * 60 * 60 * 24) / (1000 * 60 * 60);
		if (hoursLeft > 0) {
			return hoursLeft + "小时前";
		}
		long minutesLeft = (deltaTime - daysLeft * 1000 * 60 * 60 * 24 - hoursLeft * 1000 * 60 * 60) / (1000 * 60);
		return Math.max(minutesLeft, 1) + "分钟前";
	}

	protected void updateLast() {
		mCurPageIndex = 0;
		getResourseList();
	}

	/**
	 * Asks for the next page only when the last page was full. Otherwise it just ends the load
	 * state so the list stops waiting.
	 */
	protected void updateMore() {
		if (isLastFilled) {
			mCurPageIndex++;
			getResourseList();
		} else {
			finishLoad();
		}
	}

	/**
	 * Requests page mCurPageIndex of PAGE_SIZE records, so callers must set the index first.
	 */
	private void getResourseList() {
		mMineLogic.getFeedbackRecord(mCurPageIndex, PAGE_SIZE);
	}

	private boolean isFilled(int size) {
		return PAGE_SIZE == size;
	}
}
