/*
 * Generic paged list page that leaves the adapter, the update task, the title and item click
 * handling to subclasses. Construction runs initTitle, getAdapter and initTask in that order and
 * then calls show, so these abstract methods run before the subclass's own field initializers.
 * show decides whether to keep the current items or request page one, and pull and scroll gestures
 * request further pages through the task. The error-message overrides widen the ListPage methods
 * to public.
 */
package elearning.base.common.view.listpage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.view.listpage.adapter.BasicAdapter;
import elearning.base.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.base.common.view.listpage.task.BasicUpdateTask;
import elearning.base.common.view.listview.CustomPagingListView;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import utils.main.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicListPage<T> extends ListPage {

	/**
	 * Subclasses can set this to false to stop load-more requests even while items are shown.
	 */
	protected boolean canloadMore = true;
	protected CustomPagingListView mListView;
	protected BasicAdapter<T> adapter;
	protected List<T> mSourceList = new ArrayList<T>();
	private BasicUpdateTask<T> mTask;
	private String lastCourseId;

	/**
	 * Only messages whose what is 20020 have an effect; any other message is dropped.
	 */
	protected Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// request to refresh the list
			case 20020:
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	public BasicListPage(CustomActivity customActivity) {
		super(customActivity);
		initTitleBar();
		initView();
		// Assigned before show, which calls mTask.refresh straight away.
		mTask = initTask();
		show();
	}

	/**
	 * Replaces the held items in place, keeping the same list object, without notifying the
	 * adapter.
	 */
	public void setData(List<T> sourceList) {
		mSourceList.clear();
		mSourceList.addAll(sourceList);
	}

	@Override
	public void receiveFocus() {
		show();
	}

	@Override
	protected boolean hasData() {
		return !ListUtil.isEmpty(mSourceList);
	}

	@Override
	public void showNetworkError() {
		super.showNetworkError();
	}

	@Override
	public void showEmptyList(boolean isUpdateLast) {
		super.showEmptyList(isUpdateLast);
	}

	@Override
	public void clearMsg() {
		super.clearMsg();
	}

	/**
	 * The reload is skipped only when the content is unchanged, items are held and no forced
	 * refresh is requested. On a forced refresh the current items stay on screen while page one is
	 * requested; otherwise they are cleared first.
	 */
	protected void show() {
		mTask.refresh();
		if (isSameContent() && !ListUtil.isEmpty(mSourceList) && !isForcedRefresh()) { //如果和上次一样且不是强制刷新
			clearMsg();
		} else {
			lastCourseId = App.currentCourse.id;
			if (!isForcedRefresh()) {
				mSourceList.clear();
				notifyDataSetChanged();
			}
			mListView.updateLastState();
			mTask.update(true);
		}
	}

	/**
	 * Subclasses can override this hook and isForcedRefresh to compare more than the course id or
	 * to reload on every focus.
	 */
	protected boolean isSameContent() {
		return TextUtils.equals(lastCourseId, App.currentCourse.id);
	}

	protected boolean isForcedRefresh() {
		return false;
	}

	private void initTitleBar() {
		initTitle();
		titleBarStyle = new TitleBarStyle(title);
		customActivity.updateTitleBarStyle(!isOnTop, titleBarStyle);
	}

	private void initView() {
		bindView();
		setAdapter();
		setListener();
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not passed on, so position 1 is reported to the subclass as item
				// 0.
				if (position != 0) {
					onListItemClick(position - 1);
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes a long press on position 0, so it does nothing.
				if (position == 0) {
					return true;
				} else {
					return onListItemLongClick(position - 1);
				}
			}
		});
		mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateLast() {
				updateData(true);
			}

			@Override
			public void onUpdateMore() {
				// Both the held-items check and the canloadMore flag must pass; otherwise the
				// footer is completed at once.
				if (canloadMore() && canloadMore) {
					updateData(false);
				} else {
					mListView.onUpdateMoreComplete();
				}
			}

			private boolean canloadMore() {
				return !ListUtil.isEmpty(mSourceList);
			}
		});
	}

	private void updateData(boolean isUpdateLast) {
		mTask.update(isUpdateLast);
	}

	private void setAdapter() {
		adapter = getAdapter();
		mListView.setAdapter(adapter);
	}

	protected void bindView() {
		LayoutInflater.from(customActivity).inflate(R.layout.basic_list_page,
				this);
		mListView = (CustomPagingListView) findViewById(R.id.basic_listview);
		mErrComponent = new ErrorMsgComponent(customActivity, this);
	}

	protected void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	protected abstract void initTitle();

	protected abstract BasicAdapter<T> getAdapter();

	protected abstract BasicUpdateTask<T> initTask();

	protected abstract void onListItemClick(int position);

	protected abstract boolean onListItemLongClick(int position);

}
