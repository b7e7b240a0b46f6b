/*
 * Lists the topics of the currently selected board as a paged, pull-to-refresh list. One shared
 * BBSForumUFS is read by the adapter, and its TopicList is handed to the update task, which pulls
 * pages of PAGE_SIZE topics through BBSForumManager and copies the total and posting flag onto it.
 * Each focus resets the list when the selected category changed, then reloads from the first page.
 * Load-more runs only while the loaded count fills whole pages, and tapping a topic records it
 * globally and opens another page.
 */
package elearning.base.course.bbs.page;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bbs.manager.BBSForumManager;
import elearning.base.course.bbs.model.BBSCategoryUFS;
import elearning.base.course.bbs.model.BBSForumUFS;
import elearning.base.course.bbs.view.BBSForumItemView;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.List;

import utils.main.util.ListUtil;

public class BBSForumPage extends ListPage {
	private CustomPagingListView listView;
	private BBSForumAdapter adapter;
	private BBSForumUFS bbsForum = new BBSForumUFS();
	/**
	 * Must stay declared after bbsForum, because its constructor binds bbsForum.TopicList, which
	 * would still be null if this initializer ran first.
	 */
	private UpdateBBSTopicTask mBbsTopicTask = new UpdateBBSTopicTask();
	/**
	 * Static, so it remembers the last shown category across instances, and receiveFocus compares
	 * it by reference with the global selection.
	 */
	public static BBSCategoryUFS bbsCategory;
	public static final int PAGE_SIZE = 20;

	public BBSForumPage(CustomActivity activity) {
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.bbs_forum, this);
		listView = (CustomPagingListView) findViewById(R.id.bbs_forum_content);
		mErrComponent = new ErrorMsgComponent(customActivity, this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第0项为列表头
				if (position != 0) {
					// The list header takes position 0, so position 1 maps to topic index 0.
					BBSForumUFS.BBSTopicOverview bbsTopic = bbsForum.TopicList.get(position - 1);
					App.currentBBSTopicOVUFS = bbsTopic;
					customActivity.openNewPage(303);
				}
			}
		});
		listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateLast() {
				mBbsTopicTask.update(true);
			}

			@Override
			public void onUpdateMore() {
				// When no further page is expected, the load-more request is ended at once instead
				// of fetched.
				if (!canLoadMore()) {
					listViewUpdateComplete();
				} else {
					mBbsTopicTask.update(false);
				}
			}
		});
		adapter = new BBSForumAdapter();
		listView.setAdapter(adapter);

	}

	private boolean canLoadMore() {
		if (bbsForum != null) {
			List<BBSForumUFS.BBSTopicOverview> topicList = bbsForum.TopicList;
			// A short last page ends paging: 38 topics plus 2 from getRepeatNum() gives 40 % 20 ==
			// 0 and allows more, while 35 plus 0 gives 15 and stops. An empty list never loads
			// more.
			if (!ListUtil.isEmpty(topicList) && (getTotalSize(topicList) % PAGE_SIZE == 0)) {
				return true;
			}
		}
		return false;
	}

	private int getTotalSize(List<BBSForumUFS.BBSTopicOverview> topicList) {
		return topicList.size() + mBbsTopicTask.getRepeatNum();
	}

	private void listViewUpdateComplete() {
		listView.onUpdateLastComplete();
		listView.onUpdateMoreComplete();
	}

	@Override
	public void receiveFocus() {
		// The title is rebuilt on each focus so it names the currently selected category.
		this.titleBarStyle = new TitleBarStyle(4, "", 2, App.currentBBSCategoryUFS.Name, 7, "\u53d1  \u5e16");
		if (bbsCategory != App.currentBBSCategoryUFS) {
			bbsCategory = App.currentBBSCategoryUFS;
			listView.scrollTo(0, 0);
			// The list is cleared in place rather than replaced, because the update task was bound
			// to this same instance.
			bbsForum.TopicList.clear();
			adapter.notifyDataSetChanged();
		}
		listView.updateLastState();
		mBbsTopicTask.update(true);
	}

	@Override
	public boolean onRightElementPressed() {
		this.customActivity.openNewPage(304);
		return true;
	}

	@Override
	protected boolean hasData() {
		return bbsForum == null ? false : !ListUtil.isEmpty(bbsForum.TopicList);
	}
	
	class BBSForumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bbsForum.TopicList == null ? 0 : bbsForum.TopicList.size();
		}

		@Override
		public Object getItem(int position) {
			return bbsForum.TopicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BBSForumItemView bbsForumItemView = new BBSForumItemView(customActivity,bbsForum.TopicList.get(position));
			return bbsForumItemView; 
		}
	}
	
	class UpdateBBSTopicTask extends UpdateTask<BBSForumUFS.BBSTopicOverview>{
		private BBSForumManager bbsForumManager;

		UpdateBBSTopicTask(){
			bindData(bbsForum.TopicList);
			bbsForumManager = new BBSForumManager(customActivity);
		}
		
		@Override
		protected void finishLoad() {
			listViewUpdateComplete();
		}

		@Override
		protected void refresh() {
			adapter.notifyDataSetChanged();
			// When the server disallows posting, the right title-bar element switches style and
			// the bar is redrawn.
			if (bbsForum != null && !bbsForum.IsPostEnable) {
				titleBarStyle.rightElementStyle = 5;
				updateTitleBar(titleBarStyle);
			}
		}

		@Override
		protected boolean isSame(BBSForumUFS.BBSTopicOverview temp, BBSForumUFS.BBSTopicOverview curInfo) {
			return TextUtils.equals(temp.Id, curInfo.Id);
		}

		@Override
		protected List<BBSForumUFS.BBSTopicOverview> getResourceList(int pageId) {
			BBSForumUFS bbsForumTemp = bbsForumManager.getFromNetWork(bbsCategory.Id, PAGE_SIZE, pageId);
			// A null result is passed back as null; otherwise the shared total and posting flag
			// are refreshed before the page's topics are returned.
			if (bbsForumTemp == null) {
				return null;
			} else {
				bbsForum.Total = bbsForumTemp.Total;
				bbsForum.IsPostEnable = bbsForumTemp.IsPostEnable;
				return bbsForumTemp.TopicList;
			}
		}
	}
}
