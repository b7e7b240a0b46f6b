/*
 * Lists forum topics for the current course as a paging list and opens a topic's detail page on
 * tap. UpdateDiscussListTask fetches pages through a static, lazily created PostsManager into
 * postsInfos. It keeps the last response in the static posts field and the total from page 0 in
 * postTotal. The tapped topic reaches the detail page through the static clickedPostInfo, which
 * DiscussDetailPage reads in refresh. Every focus reloads from page 0, and a course switch first
 * clears the list.
 */
package elearning.base.course.disscuss.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.disscuss.manager.PostsManager;
import elearning.base.course.disscuss.model.Posts;
import elearning.base.course.disscuss.model.PostsInfo;
import elearning.base.course.disscuss.view.ElementDiscussView;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.List;

import utils.main.localserver.msf.config.Course;
import utils.main.util.ListUtil;

public class DiscussPage extends ListPage {
	private Course curCourse;
	public static Posts posts;
	public int pageSize = 20;
	/**
	 * Total topics reported with page 0; paging stops once postsInfos reaches it.
	 */
	private int postTotal = 0;
	public List<PostsInfo> postsInfos = new ArrayList<PostsInfo>();
	private static PostsManager postsManager;
	protected CustomPagingListView listView;
	public BaseAdapter adapter;
	protected UpdateDiscussListTask mTask;
	public static PostsInfo clickedPostInfo;

	public DiscussPage(CustomActivity activity) {
		super(activity);
		titleBarStyle = new TitleBarStyle(4, "", 2, "课程论坛", 7, "发新帖");
		mTask = initTask();
		LayoutInflater.from(customActivity).inflate(R.layout.course_discuss, this);
		mErrComponent = new ErrorMsgComponent(customActivity, this);
		listView = (CustomPagingListView) findViewById(R.id.course_discuss_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is one ahead of the list index: position 1 selects
				// postsInfos.get(0).
				clickedPostInfo = postsInfos.get(position - 1);
				customActivity.openNewPage(getDetailPageId());
			}
		});
		listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateMore() {
				int postCount = postsInfos.size();
				// Requests the next page only while some but not all topics are loaded; otherwise
				// it ends the loading indicators.
				if (postCount < postTotal && postCount != 0) {
					mTask.update(false);
				} else {
					listViewUpdateComplete();
				}
			}

			@Override
			public void onUpdateLast() {
				mTask.update(true);
			}
		});
		adapter = new BaseAdapter() {
			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return postsInfos.get(position);
			}

			@Override
			public int getCount() {
				return postsInfos == null ? 0 : postsInfos.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ElementDiscussView is built on every call; convertView is not reused.
				return GetElementDiscussView(position);

			}
		};
		listView.setAdapter(adapter);
	}

	/**
	 * Called from the constructor, before any subclass field initializers have run, so an override
	 * must not depend on them.
	 */
	protected UpdateDiscussListTask initTask() {
		return new UpdateDiscussListTask();
	}

	// 返回主页的item
	public View GetElementDiscussView(int position) {
		return new ElementDiscussView(customActivity, postsInfos.get(position), position);
	}

	/**
	 * Creates the shared manager on first use with the given context and returns that same
	 * instance afterwards, for every page; setPostsManager can replace it.
	 */
	public static PostsManager getPostsManager(Context context) {
		if (postsManager == null) {
			postsManager = new PostsManager(context);
		}
		return postsManager;
	}

	public static void setPostsManager(PostsManager postManager) {
		postsManager = postManager;
	}

	protected class UpdateDiscussListTask extends UpdateTask<PostsInfo> {

		protected UpdateDiscussListTask() {
			super();
			bindData(postsInfos);
		}

		@Override
		protected void finishLoad() {
			listViewUpdateComplete();
		}

		@Override
		protected List<PostsInfo> getResourceList(int pageIndex) {
			Bundle bundle = initBundle(pageIndex);
			posts = getPostsManager(customActivity).getDataFromServer(bundle);
			if (null == posts) {
				return null;
			} else {
				if (pageIndex == 0) {
					// 在第一次请求的时候，设置总发帖数
					postTotal = posts.totalCount;
				}
				return posts.items;
			}

		}

		/**
		 * Only PageIndex is sent; subclasses can override this to add request keys.
		 */
		protected Bundle initBundle(int pageIndex) {
			Bundle bundle = new Bundle();
			bundle.putInt("PageIndex", pageIndex);
			return bundle;
		}

		@Override
		protected boolean isSame(PostsInfo temp, PostsInfo info) {
			// Topics match on equal ids; two null ids also match.
			return TextUtils.equals(temp.id, info.id);
		}

		@Override
		protected void refresh() {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void receiveFocus() {
		// The course is compared by reference, so only a different object counts as a switch.
		if (curCourse != App.getCurrentCourse()) {
			// 切换课程后清空
			curCourse = App.getCurrentCourse();
			postsInfos.clear();
			adapter.notifyDataSetChanged();
		}
		// 进入该页面时都是刷新
		listView.updateLastState();
		mTask.update(true);
	}

	private void listViewUpdateComplete() {
		listView.onUpdateLastComplete();
		listView.onUpdateMoreComplete();
	}

	@Override
	public boolean onRightElementPressed() {
		// 发帖页面
		customActivity.openNewPage(153);
		return true;
	}

	protected int getDetailPageId() {
		// 帖子详情页面
		return 151;
	}

	@Override
	protected boolean hasData() {
		return !ListUtil.isEmpty(postsInfos);
	}
}
