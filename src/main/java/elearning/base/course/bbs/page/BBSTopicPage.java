/*
 * Shows one topic's thread, where the first row is the main post rendered as a header with a
 * WebView and the rest are numbered replies. Replies live in a shared BBSTopicUFS whose replyList
 * is read by the adapter and bound to the update task, which fetches pages of PAGE_SIZE through
 * BBSTopicManager. On focus the list is reset when the globally selected topic changed, then
 * reloaded from the first page. Load-more runs only while the loaded count fills whole pages, and
 * the reply row style depends on the school type.
 */
package elearning.base.course.bbs.page;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bbs.manager.BBSTopicManager;
import elearning.base.course.bbs.model.BBSForumUFS;
import elearning.base.course.bbs.model.BBSTopicUFS;
import elearning.base.course.bbs.view.BBSTopicItemViewReg;
import elearning.base.course.bbs.view.BBSTopicItemViewUpDown;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.List;

import utils.main.util.DateUtil;
import utils.main.util.ListUtil;

public class BBSTopicPage extends ListPage {
	private CustomPagingListView listView;
	private BBSForumAdapter adapter;
	private BBSTopicUFS bbsTopic = new BBSTopicUFS();
	private UpdateBBSReplyTask mBbsReplyTask = null;
	/**
	 * Static, so the last shown topic survives across instances, and receiveFocus compares it by
	 * reference with App.currentBBSTopicOVUFS.
	 */
	public static BBSForumUFS.BBSTopicOverview bbsTopicOverview;
	/**
	 * Starts at 1 and feeds the reply numbering in getView.
	 */
	private int currentPageIndex = 1;
	private static final int PAGE_SIZE = 30;

	public BBSTopicPage(CustomActivity activity) {
		super(activity);
		this.titleBarStyle = new TitleBarStyle(4, "", 2, "\u8d34\u5b50\u8be6\u60c5", 7, "\u56de  \u590d");
		mBbsReplyTask = new UpdateBBSReplyTask();
		LayoutInflater.from(activity).inflate(R.layout.bbs_topic, this);
		mErrComponent = new ErrorMsgComponent(customActivity, this);
		listView = (CustomPagingListView) findViewById(R.id.bbs_topic_content);
		
		listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateLast() {
				mBbsReplyTask.update(true);
			}

			@Override
			public void onUpdateMore() {
				if(canLoadMore()){
					mBbsReplyTask.update(false);
				}else{
					listViewUpdateComplete();
				}
			}
			
		});
		adapter = new BBSForumAdapter();
		listView.setAdapter(adapter);
	}
	
	class BBSForumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bbsTopic.replyList == null ? 0 : bbsTopic.replyList.size();
		}

		@Override
		public Object getItem(int position) {
			return bbsTopic.replyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 第0项为主帖,其余为回复
			if(App.schoolType == App.SchoolType.DZKD){
				// DZKD schools get reply rows with up and down votes and others get the regular
				// row. Either way the number is (currentPageIndex - 1) * PAGE_SIZE + position, so
				// with currentPageIndex 1 the row at position 3 is numbered 3.
				return position == 0 ? getHeadView(bbsTopic.replyList.get(position)) : new BBSTopicItemViewUpDown(customActivity, bbsTopic.replyList.get(position),(currentPageIndex-1)*PAGE_SIZE+position);
			}else{
				return position == 0 ? (getHeadView(bbsTopic.replyList.get(position))) : new BBSTopicItemViewReg(customActivity, bbsTopic.replyList.get(position),(currentPageIndex-1)*PAGE_SIZE+position);	
			}
		}
	}
	
	private boolean canLoadMore(){
		if(bbsTopic != null){
			List<BBSTopicUFS.BBSReply> replyList = bbsTopic.replyList;
			// A page shorter than 30 ends paging: 60 loaded plus 0 from getRepeatNum() gives 60 %
			// 30 == 0 and allows more, while 45 gives 15 and stops.
			if(!ListUtil.isEmpty(replyList)&&(getTotalSize(replyList) % PAGE_SIZE == 0)){
				return true;
			}
		}
		return false;
	}
	
	private int getTotalSize(List<BBSTopicUFS.BBSReply> replyList){
		return replyList.size() + mBbsReplyTask.getRepeatNum();
	}
	
	private View getHeadView(BBSTopicUFS.BBSReply firstRep){
		// A fresh header layout and WebView are built on every call, and the HTML in Detail is
		// loaded as UTF-8 with no base URL into the content container.
		View headView = LayoutInflater.from(customActivity).inflate(R.layout.course_discuss_headview, null);
		TextView nameTV = (TextView)headView.findViewById(R.id.tv_postsender);
		TextView timeTV = (TextView)headView.findViewById(R.id.tv_postsend_time);
		TextView title = (TextView) headView.findViewById(R.id.tv_post_title);
		WebView webView=new WebView(customActivity); 
		// The title comes from the global topic overview, not from the first reply.
		title.setText(App.currentBBSTopicOVUFS.Title);
		LinearLayout contentTV=(LinearLayout)headView.findViewById(R.id.tv_postdetail_content); 
		webView.setScrollbarFadingEnabled(false);
		webView.loadDataWithBaseURL(null, firstRep.Detail, null, "utf-8", null);		
		contentTV.addView(webView);
		nameTV.setText(firstRep.UserName);
		// ZSDX schools show the preformatted time string, while others format CreatedTime as
		// milliseconds.
		if (App.schoolType == App.SchoolType.ZSDX) { 
			timeTV.setText(firstRep.createdTimeString);
		} else {
			timeTV.setText(DateUtil.getDateFromMillis(firstRep.CreatedTime));
		}
		
		return headView;
	}

	private void listViewUpdateComplete() {
		listView.onUpdateLastComplete();
		listView.onUpdateMoreComplete();
	}

	@Override
	public void receiveFocus() {
		if (bbsTopicOverview != App.currentBBSTopicOVUFS) {
			bbsTopicOverview = App.currentBBSTopicOVUFS;
			listView.scrollTo(0, 0);
			// Cleared in place, since the update task was bound to this list instance.
			bbsTopic.replyList.clear();
			adapter.notifyDataSetChanged();
		}
		listView.updateLastState();
		mBbsReplyTask.update(true);
	}

	@Override
    public boolean onRightElementPressed() {
        // There is nothing to reply to until a topic has been selected, so the press is left
        // unhandled.
        if (bbsTopicOverview == null) {
            return false;
        } else {
            customActivity.openNewPage(305); 
            return true;
        }
    }

	@Override
	protected boolean hasData() {
		return bbsTopic == null ? false : !ListUtil.isEmpty(bbsTopic.replyList);
	}
	
	class UpdateBBSReplyTask extends UpdateTask<BBSTopicUFS.BBSReply>{
		private BBSTopicManager bbsTopicManager;
		UpdateBBSReplyTask(){
			super();
			// Hands the task the same list instance the adapter reads.
			bindData(bbsTopic.replyList);
			bbsTopicManager = new BBSTopicManager(customActivity);
		}

		@Override
		protected void finishLoad() {
			listView.onUpdateLastComplete();
			listView.onUpdateMoreComplete();
		}

		@Override
		protected void refresh() {
			adapter.notifyDataSetChanged();
		}

		@Override
		protected boolean isSame(BBSTopicUFS.BBSReply newReply, BBSTopicUFS.BBSReply curReply) {
			return TextUtils.equals(newReply.Id, curReply.Id);
		}

		@Override
		protected List<BBSTopicUFS.BBSReply> getResourceList(int pageId) {
			BBSTopicUFS bbsTopicUFS = bbsTopicManager.getFromNetWork(bbsTopicOverview.Id, PAGE_SIZE, pageId);
			if (bbsTopicUFS == null) {
				return null;
			} else {
				// The total is taken from the overview's ReNum rather than from the fetched page.
				bbsTopic.Total = App.currentBBSTopicOVUFS.ReNum;
				return bbsTopicUFS.replyList;
			}
		}	
	}
	
}
