/*
 * List page for academic-affairs entries. receiveFocus starts a load on a worker thread when
 * nothing is loaded, and the worker posts the result to handler. The handler swaps in the new list
 * and then either refreshes the adapter or shows the empty or network-error message. Tapping a row
 * stores the entry in the static currentMyEduWork and opens page 202, which reads it.
 */
package elearning.base.eduwork;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * 我的教务列表页面
 * 
 */
public class MyEduWorkPage extends ListPage {

	/**
	 * Starts empty and is replaced wholesale by the handler, so it can become null after a failed
	 * load.
	 */
	private List<MyEduWork> myEduWorkList = new ArrayList<MyEduWork>();
	public BaseAdapter adapter;
	public ListView listView;
	/**
	 * Shared with MyEduWorkItemPage, which reads it when it initializes, so it must be set before
	 * page 202 opens.
	 */
	public static MyEduWork currentMyEduWork;

	public MyEduWorkPage(CustomActivity activity) {
		super(activity);
		setFirstPage(true);
		titleBarStyle = new TitleBarStyle("我的教务");
		titleBarStyle.leftElementStyle = 5;
		LayoutInflater.from(customActivity).inflate(R.layout.my_edu_work_view,
				this);
		initFuction();
		listView = (ListView) findViewById(R.id.edu_work_listView);
		initErrorMsgComponent(activity);
		// Builds a fresh row on every getView instead of reusing convertView. getCount returns 0
		// when the list is null.
		adapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				MyEduWorkItemView itemView = new MyEduWorkItemView(
						customActivity, myEduWorkList.get(position), position);
				return itemView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return myEduWorkList.get(position);
			}

			@Override
			public int getCount() {
				return myEduWorkList == null ? 0 : myEduWorkList.size();
			}
		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Set before openNewPage so the detail page finds the chosen entry.
				currentMyEduWork = myEduWorkList.get(position);
				// 打开我的教务详情页
				customActivity.openNewPage(202);
			}
		});
		listView.setAdapter(adapter);
	}

	protected void initFuction() {

	}

	private void initErrorMsgComponent(CustomActivity customActivity) {
		// Supplies the messages that showEmptyList and showNetworkError display.
		mErrComponent = new ErrorMsgComponent(customActivity, this);
		mErrComponent.setEmptyMsg(customActivity
				.getString(R.string.list_empty_data_work));
		mErrComponent.setNetErrorMsg(customActivity
				.getString(R.string.list_network_error_work));
	}

	@Override
	public void receiveFocus() {
		// Loads only while nothing is held, so coming back keeps the list already shown, and a
		// failed load, which leaves the list null or empty, is retried on the next focus.
		if (myEduWorkList == null || myEduWorkList.size() == 0)
			update();
	}

	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// 0 means no entries came back and 1 means a non-empty list.
			switch (msg.what) {
			case 0:
				// The null or empty result still replaces the list, so hasData turns false.
				// Offline this shows the network error, otherwise the empty message.
				myEduWorkList = (List<MyEduWork>) msg.obj;
				if (!NetworkReceiver.isNetworkAvailable()) {
					showNetworkError();
				} else {
					showEmptyList(true);
				}
				break;
			case 1:
				myEduWorkList = (List<MyEduWork>) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	private void update() {
		// Clears any earlier error message before the new load begins.
		clearMsg();
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			@Override
			public void run() {
				showLoadingView(null);
				MyEduWorkManager myEduWorkManager = new MyEduWorkManager(customActivity);
				// The fetched list is handed to the UI thread, which replaces the list field; it
				// may be null, and the adapter's count check handles that.
				List<MyEduWork> list = myEduWorkManager.getDataServerPriority(null);
				// A null list and an empty list both go to message 0.
				if (list == null || list.size() == 0) {
					handler.obtainMessage(0, list).sendToTarget();
				} else {
					handler.obtainMessage(1, list).sendToTarget();
				}
				hideLoadingView();
			}
		});
	}
	
	@Override
	protected boolean hasData() {
		return !ListUtil.isEmpty(myEduWorkList);
	}
	
	/**
	 * Fetches the full list again for any page number. Two entries count as the same when their
	 * names match by TextUtils.equals, which also treats two null names as equal.
	 */
	class UpdateWorkTask extends UpdateTask<MyEduWork> {

		UpdateWorkTask() {
			super();
			bindData(myEduWorkList);
		}

		@Override
		protected void finishLoad() {
			hideLoadingView();
		}

		@Override
		protected List<MyEduWork> getResourceList(int page) {
			MyEduWorkManager myEduWorkManager = new MyEduWorkManager(customActivity);
			return myEduWorkManager.getDataFromServer(null);
		}

		@Override
		protected boolean isSame(MyEduWork temp, MyEduWork curWork) {
			return TextUtils.equals(temp.name, curWork.name);
		}

		@Override
		protected void refresh() {
			adapter.notifyDataSetChanged();
		}
	}
}
