package elearning.qsxt.train.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import elearning.common.entity.LineMessage;
import utils.main.util.ViewHolder;
import utils.main.util.cache.UserCache;
import elearning.qsxt.train.ui.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.ui.mine.logic.IMineLogic;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LineActivity extends BasicPageListActivity<LineMessage> {
	private static final String TITLE = "消息通知";

	private IMineLogic mMineLogic;

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		// These codes must match the ones the mine logic sends for the latest page and the next
		// page; any other message is ignored here.
		case 16389:
			handleLoadLast(msg);
			break;
		case 16390:
			handleLoadMore(msg);
			break;
		} 

	}

	/**
	 * Reaching this list counts as reading the notices, so the stored unread count is reset to
	 * zero.
	 */
	@Override
	protected void detailData() {
		//清空最新通知数量
		UserCache.cacheInt("new_line_count", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// getIntent() still returns the intent that first started the activity, not the new one,
		// unless setIntent is called somewhere; the flag is read from that intent.
		boolean isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
		if(isFromNotification) {
			// Resets the list to its latest state before the reload, so the newest notices come
			// back as page one.
			mListView.updateLastState();
			updateLast();
		}
	}
	
	

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void getResourseList() {
		Bundle bundle = new Bundle();
		bundle.putString("studentId", App.getStudentId());
		bundle.putString("schoolId", App.getSchoolId());
		// Page size is fixed at 10 and sent as text, like the page index.
		bundle.putString("pageSize", 10 + "");
		bundle.putString("pageIndex", mCorrrentPageIndex + "");
		mMineLogic.getLineMessage(bundle);

	}

	@Override
	protected PageListAdapter initAdapter() {
		return new PageListAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Only a fresh row is inflated; a recycled row keeps its layout, and its text is
				// overwritten below.
				if (convertView == null)
					convertView = LayoutInflater.from(LineActivity.this)
							.inflate(R.layout.line_message_item, null);

					TextView info_content = (TextView) ViewHolder.get(convertView,
							R.id.content);
					TextView time = (TextView) ViewHolder.get(convertView,
							R.id.time);
					LineMessage msg = mResourseList.get(position);
					info_content.setText(msg.content);
					time.setText(getDate(msg.publishedTime));
			
				return convertView;
			}
		};
	}
	
	/**
	 * Formats epoch milliseconds in the device time zone, for example a time in March gives
	 * "03月05日 14:30"; a new formatter is built on each call.
	 */
	public static String getDate(long time) {
		Date date=new Date(time);
		SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日 HH:mm"); 
		return sdf.format(date);
	}

	@Override
	protected void getIntentExtra() {

	}

	@Override
	protected boolean isSame(LineMessage re, LineMessage t) {
		// Two messages count as the same when their ids are equal; the base list uses this when it
		// merges pages.
		return re.id == t.id;
	}

	@Override
	protected String getTitleName() {
		return TITLE;
	}

	@Override
	protected void initLogics() {
		mMineLogic = getLogicByInterfaceClass(IMineLogic.class);
	}

}
