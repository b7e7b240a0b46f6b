/*
 * Lists push notices filtered by type, with a drop-down to switch type and paging of 20 for
 * refresh and load-more. Each type id gets its own UpdateMsgTask, cached in updateMsgTaskMap,
 * which owns that type's list. show points currentLineMessages, the adapter's only data source, at
 * the chosen task's list, and fetches the first page only when that list is empty. Tapping a row
 * stores the message in the static message field and opens page 1002; PushMessageDetailPage reads
 * and clears that field. Regaining focus repaints the list, so read colors changed in the meantime
 * appear.
 */
package elearning.common.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.entity.LineMessage;
import elearning.common.entity.LineMessageManager;
import elearning.common.entity.LineMsgGetterManager;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.dropdown.BaseDropDown;
import elearning.common.view.dropdown.SemesterOption;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.main.util.DateUtil;
import utils.main.util.ListUtil;

/**
 * the home page of notice list
 */
public class PushMessagePage extends ListPage{
	
	private CustomPagingListView listView;
	/**
	 * Shared hand-off to the detail page; it is cleared in the constructor so a stale selection
	 * from an earlier instance is not shown.
	 */
	public static LineMessage message;
	private LineMessageManager mLineGetterManager;
	private List<LineMessage> currentLineMessages = new ArrayList<LineMessage>();
	private int curType;
	/**
	 * Indexed in step with typeIds: typeNames[i] labels type id typeIds[i], and index 0 is the
	 * all-types entry.
	 */
	public String[] typeNames = {"全部","系统通知","作业","考试","成绩","学习事务","学位统考报考","毕业申报","毕业论文","毕业答辩"};
	public int[] typeIds = {0,1,2,3,4,5,6,7,8,9}; 
	
	private BaseAdapter adapter;
	private static final int DEFAULT_POSITION = 0; 
	private HashMap<Integer, UpdateMsgTask> updateMsgTaskMap = new HashMap<Integer, UpdateMsgTask>();
	
	public PushMessagePage(CustomActivity customActivity) {
		super(customActivity);
		this.setFirstPage(true);
		message = null;
		initTitle();
		initManager(customActivity);
		initView(customActivity);
		// show needs listView and adapter from initView, and it sets curType before the listeners
		// can call updateDate.
		show(DEFAULT_POSITION);
		initDropDown();
	}
	
	@Override
	public boolean onBackKeyDown() {
		boolean result = true;
		// An open drop-down takes the Back press: it is closed and true is returned instead of
		// leaving the page.
		if(mDropdown.isShow()){
			mDropdown.close();
			closeBoard();
		}else{
			result = super.onBackKeyDown();
		}
		return result;
	}
	
	private void initDropDown() {
		List<SemesterOption> list = new ArrayList<SemesterOption>();
		for (String typeName : typeNames) {
			list.add(new SemesterOption(R.drawable.drop_down_icon, typeName));
		}
		mDropdown = new BaseDropDown(this, list) {
			@Override
			protected void onItemClick(int position) {
				PushMessagePage.this.show(position);
				titleBarStyle.centerElementBody = "通知-"+typeNames[position];
				updateTitleBar();
			}
		};
	}

	@Override
	public boolean onRightDropDown() {
		mDropdown.show();
		return super.onRightDropDown();
	}
	
	private BaseDropDown mDropdown;

	private void initView(CustomActivity customActivity) {
		LayoutInflater.from(customActivity).inflate(R.layout.push_message, this);
		mErrComponent = new ErrorMsgComponent(customActivity, this);
		listView = (CustomPagingListView) findViewById(R.id.push_message_listview);
		adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if(convertView == null){
					convertView = LayoutInflater.from(customActivity).inflate(R.layout.listview_item_1, null);
					holder = new ViewHolder();
					holder.title = (TextView) convertView.findViewById(R.id.listview_item_1_text);
					holder.date = (TextView) convertView.findViewById(R.id.listview_item_1_date);
					holder.type = (TextView) convertView.findViewById(R.id.type);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				LineMessage lineMessage = currentLineMessages.get(position);
				holder.title.setText(lineMessage.title);
				holder.date.setText(DateUtil.getDateFromMillis(lineMessage.publishedTime));
				// The type name is wrapped in corner brackets, colored by read state, and made
				// visible on every bind.
				holder.type.setText("【"+lineMessage.typeName+"】");
				int color = customActivity.getResources().getColor(lineMessage.hasRead ? R.color.message_read:R.color.message_unread) ;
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before indexing, so list position 1
				// opens the first message.
				message = currentLineMessages.get(position - 1);
				customActivity.openNewPage(1002);
			}
		});
		
		listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			public void onUpdateLast() {
				updateDate(curType,true);
			}

			public void onUpdateMore() {
				if(canLoadMore()){
					updateDate(curType,false);
				}else{
					// When there is nothing more to load, the footer is still completed so the
					// list leaves its loading state.
					listView.onUpdateMoreComplete();
				}
			}
		});
		listView.setAdapter(adapter);
	}
	
	private boolean canLoadMore(){
		// A full last page suggests more: 40 messages after two pages gives 40 % 20 == 0, so more
		// are loaded; 37 means the last page was short, so loading stops. An empty list never
		// loads more.
		return !ListUtil.isEmpty(currentLineMessages) && (getTotalSize() % 20 == 0) ;
	}
	
	private int getTotalSize(){
		int repeatNum = 0;
		UpdateMsgTask tempTask = updateMsgTaskMap.get(curType);
		if(tempTask != null)
			repeatNum = tempTask.getRepeatNum();
		// The task's repeat count is added back, so messages counted as repeats still fill out a
		// page: 37 kept plus 3 repeats makes 40.
		return currentLineMessages.size() + repeatNum;
	}
	
	private void initManager(CustomActivity customActivity) {
			mLineGetterManager =  getMsgGetterManager();
	}
	
	public LineMessageManager getMsgGetterManager(){
		return LineMsgGetterManager.getInstance(customActivity);
	}

	private void initTitle() {
		title = "通知-"+typeNames[DEFAULT_POSITION];
		titleBarStyle = new TitleBarStyle(title);
		titleBarStyle.leftElementStyle = 5;
		titleBarStyle.rightElementStyle = 13;
	}
	
	private void updateDate(int typeId,boolean isUpdateLast){
		// Assumes a task already exists for typeId; show creates one before any call here.
		UpdateMsgTask updateNoticeTask = updateMsgTaskMap.get(typeId);
		updateNoticeTask.update(isUpdateLast);
	}

	@Override
	public void receiveFocus() {
		refresh();
	}
	
	@Override
	public void missFocus() {
		mDropdown.close();
	}
	
	@Override
	public boolean isSingle() {
		return true;
	}
	
	private void show(int position){
		curType = typeIds[position];
		UpdateMsgTask task = updateMsgTaskMap.get(curType);
		if(task == null){
			task = new UpdateMsgTask(curType);
			updateMsgTaskMap.put(curType, task);
		}
		task.refresh();
		// A type already loaded is shown from its cached list without refetching; an empty one
		// shows the loading state and fetches from the top.
		if(ListUtil.isEmpty(task.lineMsgList)){
			listView.updateLastState();
			updateDate(curType,true);
		}else{
			clearMsg();
		}
	}
	
	class UpdateMsgTask extends UpdateTask<LineMessage>{
		private List<LineMessage> lineMsgList = new ArrayList<LineMessage>();
		private int typeId;
		
		UpdateMsgTask(int typeId) {
			this.typeId = typeId;
			// Registers lineMsgList with UpdateTask as the list this task works on.
			bindData(lineMsgList);
		}

		protected void finishLoad() {
			listView.onUpdateLastComplete();
			listView.onUpdateMoreComplete();
		}
		
		@Override
		protected void refresh() {
			// Shares the task's list by reference, so later loads into it appear after the next
			// adapter notify.
			currentLineMessages = lineMsgList;
			adapter.notifyDataSetChanged();
		}
		
		@Override
		protected void specailStep(List<LineMessage> lineMsgList) {
			if(!ListUtil.isEmpty(lineMsgList)){
				for (LineMessage line : lineMsgList) {
					// Fills in typeName on each fetched message from its type id.
					initTypeName(line);
				}
			}
		}

		@Override
		protected boolean isSame(LineMessage lineMsg, LineMessage curLineMsg) {
			return curLineMsg.id == lineMsg.id;
		}

		@Override
		protected List<LineMessage> getResourceList(int currentPageNum) {
			Bundle bundle = new Bundle();
			bundle.putString("TypeId", ""+typeId);
			bundle.putString("PageIndex", ""+currentPageNum);
			// Fetches this page from the server with the page size fixed at 20, which canLoadMore
			// relies on.
			mLineGetterManager.setPageSize(20);
			List<LineMessage> lineMsgList = mLineGetterManager.getDataFromServer(bundle);
			return lineMsgList;
		}
		
	}

	private void refresh() {
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	private void initTypeName(LineMessage lineMsg) {
		int index = 0;
		// Scans every entry; a type id with no match leaves typeName unchanged.
		for(int typeId : typeIds){
			if(typeId == lineMsg.type){
				lineMsg.typeName = typeNames[index];
			}
			index++;
		}
	}
	
	class ViewHolder{
		TextView title;
		TextView date;
		TextView type;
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
