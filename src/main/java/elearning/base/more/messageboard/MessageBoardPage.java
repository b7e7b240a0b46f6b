/*
 * Paged message-board list. An UpdateTopicTask fetches topics page by page through TopicManager,
 * and its refresh points currentTopics at the task's bound list, which TopicAdapter reads for
 * every row. Pull-to-refresh reloads from the start, while reaching the end loads another page
 * only when the loaded count looks like full pages. The page loads on construction, and again on
 * focus if nothing is shown. The title bar's right button opens the posting page.
 */
package elearning.base.more.messageboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.bbs.ListViewItem;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;

public class MessageBoardPage extends ListPage {
	/**
	 * Shares TopicManager's page size, so the full-page test in canLoadMore matches the PageSize
	 * sent in each request.
	 */
	public static final int PAGE_SIZE = TopicManager.PAGE_SIZE;

	private TopicManager topicManager;
	private CustomPagingListView listView;
	private TopicAdapter adapter;
	private List<Topic> currentTopics = new ArrayList<Topic>();

	public MessageBoardPage(CustomActivity activity) {
		super(activity);
		this.needCache = false;
		topicManager = new TopicManager(customActivity);
		titleBarStyle = new TitleBarStyle("留言板", 7,
				"留  言");
		LayoutInflater.from(activity).inflate(R.layout.guestbook, this);
		listView = (CustomPagingListView) findViewById(R.id.guest_listview);
		mErrComponent = new ErrorMsgComponent(activity, this);
		listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {

			@Override
			public void onUpdateMore() {
				if (canLoadMore()) {
					updateNotice(false);
				} else {
					listView.onUpdateMoreComplete();
				}
			}

			@Override
			public void onUpdateLast() {
				updateNotice(true);
			}
		});

		adapter = new TopicAdapter();
		listView.setAdapter(adapter);
		updateNotice(true);
	}

	private boolean canLoadMore() {
		if (ListUtil.isEmpty(currentTopics)) {
			return false;
		}
		// Another page is requested only when the loaded count, plus the task's repeat count, is
		// an exact multiple of PAGE_SIZE. With a page size of 20, a total of 40 allows a load,
		// while 37 means the last page came back short.
		return getTotalSize() % PAGE_SIZE == 0;
	}

	private int getTotalSize() {
		return currentTopics.size() + updateNoticeTask.getRepeatNum();
	}

	private void updateNotice(boolean isUpdateLast) {
		if (isUpdateLast) {
			// A full reload scrolls to the top and puts the list into its refreshing state before
			// the task runs.
			listView.scrollTo(0, 0);
			listView.updateLastState();
		}
		// refresh points currentTopics at the task's list and notifies the adapter before the load
		// is started.
		updateNoticeTask.refresh();
		updateNoticeTask.update(isUpdateLast);
	}

	@Override
	public void receiveFocus() {
		if (ListUtil.isEmpty(currentTopics)) {
			updateNotice(true);
		}
	}

	class UpdateTopicTask extends UpdateTask<Topic> {
		List<Topic> untTopics = new ArrayList<Topic>();

		public UpdateTopicTask() {
			super();
			bindData(untTopics);
		}

		@Override
		protected List<Topic> getResourceList(int pageIndex) {
			return topicManager.get(pageIndex);
		}

		@Override
		protected boolean isSame(Topic tempData, Topic cursorData) {
			// Two topics count as the same when their ids match.
			return tempData.id == cursorData.id;
		}

		@Override
		protected void finishLoad() {
			// Both completion calls are made because the same task serves full reloads and
			// next-page loads.
			listView.onUpdateLastComplete();
			listView.onUpdateMoreComplete();
		}

		@Override
		protected void refresh() {
			// Assigns the task's bound list object itself, so the adapter reads that same list
			// from then on.
			currentTopics = untTopics;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Field initializers run before the constructor body, so the task already exists when the
	 * constructor calls updateNotice.
	 */
	UpdateTopicTask updateNoticeTask = new UpdateTopicTask();

	@Override
	protected boolean hasData() {
		return !ListUtil.isEmpty(currentTopics);
	}

	class TopicAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return currentTopics.size();
		}

		@Override
		public Object getItem(int position) {
			return currentTopics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call, and convertView is not reused.
			ListViewItem directoryItem = new GuestBookItemView(customActivity,
					currentTopics.get(position));
			return directoryItem;
		}

	}

	@Override
	public boolean onRightElementPressed() {
		// currentTopics may be the task's own bound list, so clearing it also empties that list.
		// The empty list makes receiveFocus reload when the user returns. The page opened here is
		// page 304.
		currentTopics.clear();
		customActivity.openNewPage(304);
		return true;
	}
}
