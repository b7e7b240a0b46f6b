/*
 * Shows one forum thread as a paging list. The first reply is drawn as a header with title,
 * author, time and an HTML body in a WebView, and later replies as element views. On focus it
 * clears its state, takes the topic chosen in DiscussPage from the static clickedPostInfo, and
 * reloads page 0 through UpdateDiscussTask into postReplies; scrolling asks for more pages until
 * replyTotal is reached. Row views are cached per reply id in adapterView, so a changed reply
 * needs its cache entry dropped before notifyDataSetChanged. Like taps run on a worker thread and
 * report back through handler.
 */
package elearning.base.course.disscuss.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.disscuss.manager.PostUpDownManager;
import elearning.base.course.disscuss.manager.PostsRepliesManager;
import elearning.base.course.disscuss.model.ContainsEmojiEditText;
import elearning.base.course.disscuss.model.PostReply;
import elearning.base.course.disscuss.model.Posts;
import elearning.base.course.disscuss.model.PostsInfo;
import elearning.base.course.disscuss.view.AbstractDiscussReplyView;
import elearning.base.course.disscuss.view.ElementDiscussDetailView;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;
import elearning.common.view.webview.WebViewSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 讨论帖详细页面
 * 
 * 1 固定头板部分信息显示格式 
 *   2 列表部分信息显示格式
 */
public class DiscussDetailPage extends ListPage {
	/**
	 * Topic being shown. It is set from DiscussPage.clickedPostInfo in refresh and supplies the
	 * request ids and, outside JSKF, the header text.
	 */
	protected PostsInfo currentPostsInfo;
	/**
	 * Backing list of the adapter, handed to UpdateDiscussTask through bindData so loaded pages
	 * end up here.
	 */
	public ArrayList<PostReply> postReplies = new ArrayList<PostReply>();
	public AbstractDiscussReplyView discussReply;
	private UpdateDiscussTask mUpdateDiscussTask;
	/**
	 * Prepended to the topic HTML by getHtmlString.
	 */
	public static final String CSS_STYLE = "<style>* {color:#434A54;}</style>";
	// 当前点赞的回复id
	public String currentReplayId;
	/**
	 * Total reply count from the server, stored only when page 0 loads; onUpdateMore stops paging
	 * once postReplies reaches it. Example: with 45 total and 40 loaded, another page is
	 * requested; at 45 the list just completes.
	 */
	private int replyTotal = 0;
	/**
	 * Reply input panel. It is hidden on every refresh or paging and toggled by the title bar's
	 * right button.
	 */
	private RelativeLayout replyContainer;
	private ContainsEmojiEditText replyContent;
	private Button submit;

	/**
	 * 首条回复（头部显示）
	 */
	public static PostReply currentPostReply;
	/**
	 * Cache of row views keyed by reply id. getView returns these instead of reusing convertView,
	 * so an entry must be removed or the map cleared for a row to be rebuilt.
	 */
	private Map<String, View> adapterView = new HashMap<String, View>();
	private CustomPagingListView listView;
	public BaseAdapter adapter;
	private LinearLayout takePhoto;
	private GridView gridView;

	public DiscussDetailPage(CustomActivity activity) {
		super(activity);
		// 页面右侧图标
		titleBarStyle = new TitleBarStyle(4, "", 2, "帖子详情", 7, "回帖");
		LayoutInflater.from(customActivity).inflate(R.layout.course_discuss_detail, this);
		discussReply = new AbstractDiscussReplyView(this, customActivity);
		listView = (CustomPagingListView) findViewById(R.id.course_discuss_detail_listview);
		replyContainer = (RelativeLayout) findViewById(R.id.replay_container);
		replyContent = (ContainsEmojiEditText) findViewById(R.id.replay_content);
		submit = (Button) findViewById(R.id.submit_image);
		takePhoto = (LinearLayout) findViewById(R.id.photo_image);
		gridView = (GridView) findViewById(R.id.gridView);
		mErrComponent = new ErrorMsgComponent(customActivity, this);
		mUpdateDiscussTask = new UpdateDiscussTask();
		// Pulling up asks for the next page only when some but not all replies are loaded; pulling
		// down clears the view cache and reloads from page 0.
		listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateMore() {
				replyContainer.setVisibility(View.GONE);
				// A size of 0 also ends up in the else branch, so paging never starts from an
				// empty list.
				if (postReplies.size() < replyTotal && postReplies.size() != 0) {
					mUpdateDiscussTask.update(false);
				} else {
					// 加载全部内容的情况
					listViewUpdateComplete();
				}
			}

			@Override
			public void onUpdateLast() {
				// Without this, cached rows would keep showing their old content after the reload.
				adapterView.clear();
				replyContainer.setVisibility(View.GONE);
				mUpdateDiscussTask.update(true);
			}
		});
		adapter = new BaseAdapter() {

			@Override
			public long getItemId(int position) {
				// Ids are not used; rows are identified through the adapterView cache instead.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return postReplies.get(position);
			}

			@Override
			public int getCount() {
				return postReplies == null ? 0 : postReplies.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored; each row comes from the per-id cache.
				return getViewFromMap(position);
			}
		};
		listView.setAdapter(adapter);
	}

	/**
	 * Builds a row once per reply id and returns the cached view afterwards. Position 0 becomes
	 * the header. Its reply is stored in the static currentPostReply first, because getHeadView
	 * and initView read it from there. Every other position gets an ElementDiscussDetailView.
	 */
	private View getViewFromMap(int position) {
		String id = postReplies.get(position).id;
		if (!adapterView.containsKey(id)) {
			if (position == 0) {
				currentPostReply = postReplies.get(0);
				adapterView.put(id, getHeadView());
			} else {
				View elementView = getElementDetailView(position);
				adapterView.put(id, elementView);
			}
		}
		return adapterView.get(id);

	}

	/**
	 * The floor number passed to the element view is position + 1 for JSKF, where the header shows
	 * "1楼"; other school types pass position unchanged. Example: the row at position 2 shows 3
	 * under JSKF and 2 otherwise.
	 */
	protected View getElementDetailView(int position) {
		return new ElementDiscussDetailView(this, postReplies.get(position), App.schoolType == App.SchoolType.JSKF ? position + 1 : position);
	}

	protected TextView postdetail_title;
	private View headView;// headView
	/**
	 * Like counter view. It is reassigned by postUpDown and setUpDrawable, and read by
	 * refreshCurrentReplayView to compute the new count.
	 */
	private TextView post_up;

	/**
	 * Inflates a fresh header on each call and stores its views in fields. It relies on
	 * currentPostReply having been set by getViewFromMap beforehand.
	 */
	public View getHeadView() {
		headView = LayoutInflater.from(customActivity).inflate(R.layout.course_discuss_headview, null);
		postdetail_title = (TextView) headView.findViewById(R.id.tv_post_title);
		// 发帖人
		TextView tv_postsender1 = (TextView) headView.findViewById(R.id.tv_postsender);
		// 楼主
		TextView tv_post_sign1 = (TextView) headView.findViewById(R.id.tv_post_sign);
		// 时间
		TextView tv_postsend_time = (TextView) headView.findViewById(R.id.tv_postsend_time);
		// 附件
		ImageView tv_postdetail_accessory = (ImageView) headView.findViewById(R.id.tv_postdetail_accessory);
		// 点赞
		post_up = (TextView) headView.findViewById(R.id.tv_post_up);
		// 内容
		WebView wv = (WebView) headView.findViewById(R.id.content_webview);
		wv.setScrollbarFadingEnabled(true);
		WebViewSetting.set(wv);
		initView(tv_postsender1, tv_post_sign1, tv_postsend_time, wv, tv_postdetail_accessory);
		return headView;
	}

	/**
	 * JSKF fills the header from the first reply itself and loads its detail as-is with no base
	 * URL. Other types fill it from currentPostsInfo: the detail is passed through getHtmlString
	 * and loaded with App.getBaseURL() as the base, so relative links resolve against it. QSXT
	 * also shows a like counter.
	 */
	protected void initView(TextView tv_postsender1, TextView tv_post_sign1, TextView tv_postsend_time, WebView wv, ImageView tv_postdetail_accessory) {
		if (App.schoolType == App.SchoolType.JSKF) {
			wv.loadDataWithBaseURL(null, currentPostReply.detail, "text/html", "utf-8", null);
			tv_post_sign1.setText("1楼");
			postdetail_title.setText(Html.fromHtml(currentPostReply.title));
			tv_postsender1.setText(Html.fromHtml(currentPostReply.userName).toString().trim());
		} else {
			if (App.schoolType == App.SchoolType.QSXT) {
				post_up.setVisibility(View.VISIBLE);
				// 以采纳就不能继续采纳
				if (currentPostReply.alreadyAgreed == 1) {
					setUpDrawable(post_up);
				}
				// Concatenating with "" turns the count into the text that
				// refreshCurrentReplayView later parses back to an int.
				post_up.setText("" + currentPostReply.upNumber);
				post_up.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A confirmed like sets alreadyAgreed to 1 on this same object, which is
						// also the first element of postReplies, so later taps do nothing.
						if (currentPostReply.alreadyAgreed != 1) {
							// Records which reply's cached row to drop once the server confirms
							// the like.
							currentReplayId = currentPostReply.id;
							postUpDown(post_up, 1, true, currentPostReply);
						}

					}
				});
			}
			wv.loadDataWithBaseURL(App.getBaseURL(), getHtmlString(currentPostsInfo.datail), "text/html", "utf-8", null);
			tv_post_sign1.setText(" 楼主 ");
			postdetail_title.setText(Html.fromHtml(currentPostsInfo.title));
			tv_postsender1.setText(Html.fromHtml(currentPostsInfo.postName).toString().trim());
		}
		// The attachment icon is always hidden.
		tv_postdetail_accessory.setVisibility(View.GONE);
		setTime(tv_postsend_time);
	}

	/**
	 * JSKF and XBGY show the first reply's time as a date only. Other types show the topic's
	 * creation time with both date and time. Both paths convert the server value with
	 * DateUtil.transServerData2Long first.
	 */
	protected void setTime(TextView timeView) {
		if (App.schoolType == App.SchoolType.JSKF || App.schoolType == App.SchoolType.XBGY) {
			timeView.setText(DateUtil.getDateFromMillis(DateUtil.transServerData2Long(currentPostReply.createdTime)));
		} else {
			timeView.setText(DateUtil.getDateTimeFromMillis(DateUtil.transServerData2Long(currentPostsInfo.createdTime)));
		}
	}

	/**
	 * Prepends CSS_STYLE and replaces every "style=" in the HTML with a word-break:break-all style
	 * attribute. HTML without "style=" is only prefixed.
	 */
	protected String getHtmlString(String datail) {
		return CSS_STYLE + (datail.contains("style=") ? datail.replace("style=", "style=\"word-break:break-all\";") : datail);
	}

	/**
	 * Loads reply pages for the current topic into postReplies, the list handed to the UpdateTask
	 * base by bindData in the constructor.
	 */
	class UpdateDiscussTask extends UpdateTask<PostReply> {
		UpdateDiscussTask() {
			super();
			bindData(postReplies);
		}

		@Override
		protected void finishLoad() {
			// Both loading indicators are ended, whichever direction triggered the load.
			listView.onUpdateLastComplete();
			listView.onUpdateMoreComplete();
		}

		@Override
		protected List<PostReply> getResourceList(int pageIndex) {
			Bundle bundle = new Bundle();
			bundle.putInt("PageIndex", pageIndex);
			bundle.putString("TopicId", currentPostsInfo.id);
			bundle.putString("CategoryId", currentPostsInfo.topicUrl);
			Posts temp = getPostsRepliesManager(customActivity).getDataFromServer(bundle);
			if (null == temp) {
				return null;
			} else {
				if (pageIndex == 0) {
					// 在第一次请求的时候，设置总发帖的总回复数
					replyTotal = temp.totalCount;
				}
				return temp.replies;
			}

		}

		@Override
		protected boolean isSame(PostReply temp, PostReply info) {
			return TextUtils.equals(temp.id, info.id);
		}

		@Override
		protected void refresh() {
			// Rows already cached in adapterView are not rebuilt by this call.
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Sends the like on a worker thread through PostUpDownManager, with isUp converted to 1 or 0.
	 * Only on success does it post message 0 to handler, so the view update runs on the looper of
	 * the thread that created handler. A failure produces no message.
	 */
	public void postUpDown(final TextView tv_post_up, final int typeId, final Boolean isUp, final PostReply postReply) {
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			@Override
			public void run() {
				// Stores the tapped counter so refreshCurrentReplayView reads the count from this
				// view.
				post_up = tv_post_up;
				int i = isUp ? 1 : 0;
				Boolean isSuccess = new PostUpDownManager().getUpDownResult(typeId, i, postReply.id);
				if (isSuccess) {
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * 使用局部前台线程处理点赞完成之后改变局部字体
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshCurrentReplayView();
				break;
			}
		};
	};

	/**
	 * 点赞变色
	 * 
	 * @param post_up
	 */
	public void setUpDrawable(TextView post_up) {
		// Also stores the view in the field, so a later refresh reads this counter.
		this.post_up = post_up;
		Drawable drawable_on = getResources().getDrawable(R.drawable.bbs_up_on);
		// setCompoundDrawables draws nothing unless the drawable's bounds are set first.
		drawable_on.setBounds(0, 0, drawable_on.getMinimumWidth(), drawable_on.getMinimumHeight());
		post_up.setCompoundDrawables(drawable_on, null, null, null);
	}

	/**
	 * 刷新当前页面的回复信息字段
	 */
	private void refreshCurrentReplayView() {
		if (currentReplayId != null && adapterView.containsKey(currentReplayId)) {
			adapterView.remove(currentReplayId);
		}
		for (PostReply postReply : postReplies) {
			if (postReply.id.equals(currentReplayId)) {
				postReply.upNumber = Integer.parseInt((String) post_up.getText()) + 1;
				postReply.alreadyAgreed = 1;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Starts a full reload for the topic last tapped in DiscussPage. It clears the view cache,
	 * hides the reply box and the keyboard, then asks for page 0.
	 */
	public void refresh() {
		adapterView.clear();
		replyContainer.setVisibility(View.GONE);
		currentPostsInfo = DiscussPage.clickedPostInfo;
		closeInputMethod();
		mUpdateDiscussTask.update(true);

	}

	/**
	 * Overridable factory. It returns a new manager on every call, built from customActivity
	 * rather than the context argument.
	 */
	protected PostsRepliesManager getPostsRepliesManager(Context context) {
		return new PostsRepliesManager(customActivity);
	}

	@Override
	public boolean onRightElementPressed() {
		boolean isShow = replyContainer.getVisibility() == View.VISIBLE;
		if (isShow) {
			closeBoard();
			replyContent.clearFocus();
			replyContainer.setVisibility(View.GONE);
		} else {
			replyContainer.setVisibility(View.VISIBLE);
			replyContent.requestFocus();
			openBoard();
		}
		// 1: 回复帖子
		discussReply.bindview(1, null, replyContent, submit, takePhoto, gridView);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base handling runs first, then the result is forwarded to discussReply.
		super.onActivityResult(requestCode, resultCode, data);
		discussReply.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void receiveFocus() {
		currentPostReply = null;
		if (!ListUtil.isEmpty(postReplies)) {
			postReplies.clear();
			adapter.notifyDataSetChanged();
		}
		listView.updateLastState();
		refresh();
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) customActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	private void listViewUpdateComplete() {
		listView.onUpdateLastComplete();
		listView.onUpdateMoreComplete();
	}
	
	@Override
	protected void showEmptyList(boolean init) {
		if(App.schoolType == App.SchoolType.JSKF){
			ToastUtil.toast(customActivity, "您所访问的内容出现异常。请联系管理员。");
			customActivity.goBackPage();
		}else{
			super.showEmptyList(init);
		}
	}
	
	@Override
	protected boolean hasData() {
		return !ListUtil.isEmpty(postReplies);
	}
}
