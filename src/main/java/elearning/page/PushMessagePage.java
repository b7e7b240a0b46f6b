/*
 * Shows a paged list of push notifications filtered by category, with a drop-down that switches
 * the category. Each category id gets its own UpdateMsgTask, cached in a map, which fetches
 * 20-item pages from the message manager and fills in each message's display type name. On refresh
 * a task points the adapter's backing list at its own list. Pull-to-refresh and load-more
 * callbacks on the list view go to the task for the current category, and load-more is allowed
 * only while the loaded count is a multiple of the page size. Tapping a row stores that message in
 * a static field and opens another page.
 */
package elearning.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.view.dropdown.BaseDropDown;
import elearning.base.common.view.dropdown.SemesterOption;
import elearning.base.common.view.listpage.ListPage;
import elearning.base.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.base.common.view.listview.CustomPagingListView;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import elearning.entity.LineMessage;
import elearning.entity.LineMessageManager;
import elearning.entity.LineMsgGetterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushMessagePage extends ListPage {

	private BaseDropDown mDropdown;
	//所有数据typeid均从0开始
	public String[] typeNames = { "全部", "系统通知", "作业", "考试", "成绩", "学习事务",
			"学位统考报考", "毕业申报", "毕业论文", "毕业答辩" };
	/**
	 * Matches typeNames position by position, and the drop-down position indexes both arrays. Each
	 * id equals its own index, so id 3 names "考试".
	 */
	public int[] typeIds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	private static final int DEFAULT_POSITION = 0;

	private CustomPagingListView listView;
	private BaseAdapter adapter;
	/**
	 * After a task's refresh this is the same list object that task fills, not a copy, so the
	 * adapter sees whatever that task holds.
	 */
	private List<LineMessage> currentLineMessages = new ArrayList<LineMessage>();

	private LineMessageManager mLineGetterManager;
	private int curType;
	/**
	 * Tasks are created lazily in show and never removed, so returning to a category reuses the
	 * pages it already loaded.
	 */
	private HashMap<Integer, UpdateMsgTask> updateMsgTaskMap = new HashMap<Integer, UpdateMsgTask>();

	/**
	 * Static, so it outlives this page. It is set on a row tap just before page 1002 opens, and
	 * cleared whenever a new page instance is built.
	 */
	public static LineMessage message;

	public PushMessagePage(CustomActivity customActivity) {
		super(customActivity);
		setFirstPage(true);
		message = null;
		// Order matters: show(0) needs the manager from initManager and the list view and adapter
		// from initView. mDropdown is only assigned in initDropDown, the last step.
		initTitle();
		initManager(customActivity);
		initView(customActivity);
		show(0);
		initDropDown();
	}

	@Override
	public boolean onBackKeyDown() {
		boolean result = false;
		// An open drop-down consumes the back key: it is closed and the key is reported as
		// handled, instead of leaving the page.
		if (mDropdown.isShow()) {
			mDropdown.close();
			closeBoard();
			result = true;
		} else {
			result =  super.onBackKeyDown();
		}
		return result;
	}

	private void initDropDown() {
		List<SemesterOption> list = new ArrayList<SemesterOption>();
		for (String str : typeNames) {
			list.add(new SemesterOption(R.drawable.drop_down_icon, str));
		}
		mDropdown = new BaseDropDown(this, list) {

			@Override
			protected void onItemClick(int position) {
				// The position selects both the category and the title suffix; choosing position 2
				// sets the title to "通知-作业".
				PushMessagePage.this.show(position);
				PushMessagePage.this.titleBarStyle.centerElementBody = "通知-" + PushMessagePage.this.typeNames[position];
				PushMessagePage.this.updateTitleBar();

			}
		};

	}

	@Override
	public boolean onRightDropDown() {
		mDropdown.show();
		return super.onRightDropDown();
	}

	/**
	 * 单个单例
	 */
	@Override
	public boolean isSingle() {
		return true;
	}

	@Override
	public void receiveFocus() {
		// Only re-binds the current rows, which redraws the read/unread colours without
		// refetching.
		refresh();
	}

	@Override
	public void missFocus() {
		mDropdown.close();
	}

	class ViewHolder {
		TextView title;
		TextView date;
		TextView type;
	}

	private void initView(CustomActivity customActivity) {
		LayoutInflater.from(customActivity).inflate(R.layout.push_message, this);
		mErrComponent = new ErrorMsgComponent(customActivity, this);
		listView = (CustomPagingListView) findViewById(R.id.push_message_listview);
		adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Holder pattern: a new row inflates its layout and caches its three TextViews in
				// the view's tag, and a recycled row reuses them.
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(PushMessagePage.this.customActivity)
							.inflate(R.layout.listview_item_1, null);
					holder = new ViewHolder();
					holder.title = (TextView) convertView
							.findViewById(R.id.listview_item_1_text);
					holder.date = (TextView) convertView
							.findViewById(R.id.listview_item_1_date);
					holder.type=(TextView) convertView.findViewById(R.id.type);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				LineMessage lineMessage = currentLineMessages.get(position);
				holder.title.setText(lineMessage.title);
				holder.date.setText(DateUtil
						.getDateFromMillis(lineMessage.publishedTime));
				holder.type.setText("【"+lineMessage.typeName+"】");
				// The bracketed type label is coloured by read state, with read and unread each
				// mapped to its own colour resource.
				int color=PushMessagePage.this.customActivity.getResources().getColor(lineMessage.hasRead?R.color.message_read:R.color.message_unread);
				holder.type.setTextColor(color);
				holder.type.setVisibility(View.VISIBLE);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return currentLineMessages.get(position);
			}

			@Override
			public int getCount() {
				return currentLineMessages.size();
			}

		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener's position runs one above the list index here, so tapping position
				// 1 opens the first message.
				message = currentLineMessages.get(position-1);
				PushMessagePage.this.customActivity.openNewPage(1002);
			}
		});
		listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {

			@Override
			public void onUpdateLast() {
				updateDate(curType, true);
			}

			@Override
			public void onUpdateMore() {
				// When no more pages are expected, the load-more spinner is stopped at once
				// instead of issuing a request.
				if (canLoadMore()) {
					updateDate(curType, false);
				} else {
					listView.onUpdateMoreComplete();
				}
			}
		});

		listView.setAdapter(adapter);
	}

	private boolean canLoadMore() {
		// A full last page suggests more remain: 40 items gives 40 % 20 == 0, so loading
		// continues, while 37 items stops it. An empty list never loads more.
		return !ListUtil.isEmpty(currentLineMessages)
				&& getTotalSize() % 20 == 0;
	}

	private int getTotalSize() {
		int repeatNum = 0;
		UpdateMsgTask tempTask = updateMsgTaskMap.get(curType);
		if (tempTask != null)
			repeatNum = tempTask.getRepeatNum();
		// The current task's repeat count is added to the shown size, so 38 shown plus 2 repeats
		// counts as 40 and still permits another page.
		return currentLineMessages.size() + repeatNum;
	}

	private void initManager(CustomActivity customActivity) {
		mLineGetterManager = getMsgGetterManager();
	}

	public LineMessageManager getMsgGetterManager() {
		return LineMsgGetterManager.getInstance(customActivity);
	}

	private void initTitle() {
		title = "通知-全部";
		titleBarStyle = new TitleBarStyle(title);
		titleBarStyle.leftElementStyle = 5;
		titleBarStyle.rightElementStyle = 13;

	}

	private void updateDate(int typeId, boolean isUpdateLast) {
		// Assumes a task already exists for typeId. show creates one for curType before any load,
		// and the list callbacks only pass curType.
		UpdateMsgTask updateNoticeTask = updateMsgTaskMap.get(typeId);
		updateNoticeTask.update(isUpdateLast);
	}

	private void show(int position) {
		curType = typeIds[position];
		UpdateMsgTask task = updateMsgTaskMap.get(curType);
		if (task == null) {
			task = new UpdateMsgTask(curType);
			updateMsgTaskMap.put(curType, task);
		}
		// Binds the adapter to this task's list before deciding whether to load.
		task.refresh();
		// A category with nothing loaded yet puts the list into its refreshing state and fetches
		// the first page. A category that already holds data is shown as it is.
		if (ListUtil.isEmpty(task.lineMsgList)) {
			listView.updateLastState();
			updateDate(curType, true);
		} else {
			clearMsg();
		}
	}

	/**
	 * Per-category loader: its lineMsgList is handed to the base class through bindData and
	 * becomes the adapter's data when refresh runs.
	 */
	class UpdateMsgTask extends ListPage.UpdateTask<LineMessage> {
		private List<LineMessage> lineMsgList = new ArrayList<LineMessage>();
		private int typeId;

		UpdateMsgTask(int typeId) {
			this.typeId = typeId;
			bindData(lineMsgList);
		}

		@Override
		protected void finishLoad() {
			// Both spinners are stopped, since the same completion serves pull-to-refresh and
			// load-more.
			listView.onUpdateLastComplete();
			listView.onUpdateMoreComplete();
		}

		@Override
		protected void specailStep(List<LineMessage> lineMsgList) {
			if (!ListUtil.isEmpty(lineMsgList)) {
				for (LineMessage line : lineMsgList) {
					initTypeName(line);
				}
			}
		}

		@Override
		protected List<LineMessage> getResourceList(int currentPageNum) {
			Bundle bundle = new Bundle();
			// Both parameters are sent as strings. Page size 20 is set on the shared manager on
			// every request and matches the 20 used by canLoadMore.
			bundle.putString("TypeId", typeId + "");
			bundle.putString("PageIndex", currentPageNum + "");
			mLineGetterManager.setPageSize(20);
			return mLineGetterManager.getDataFromServer(bundle);
		}

		@Override
		protected boolean isSame(LineMessage lineMsg, LineMessage curLineMsg) {
			// Two messages count as the same when their ids match.
			return curLineMsg.id == lineMsg.id;
		}

		@Override
		protected void refresh() {
			// currentLineMessages is swapped to this task's list before notifying, so whichever
			// task refreshed last drives the adapter.
			currentLineMessages = lineMsgList;
			adapter.notifyDataSetChanged();
		}
	}

	private void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void initTypeName(LineMessage lineMsg) {
		// Linear scan over typeIds. A type with no matching id leaves typeName untouched.
		int index = 0;
		for (int next : typeIds) {
			if (next == lineMsg.type) {
				lineMsg.typeName = typeNames[index];
			}
			index++;
		}
	}

	@Override
	protected boolean hasData() {
		return !ListUtil.isEmpty(currentLineMessages);
	}

	@Override
	protected String getEmptyLastMsg() {
		return "没有新通知";
	}

	@Override
	protected String getEmptyMoreMsg() {
		return "没有更多通知";
	}

}
