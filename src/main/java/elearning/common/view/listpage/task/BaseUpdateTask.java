/*
 * Loads a paged list: update() fetches a page on a worker thread and posts it to a Handler, which
 * merges it into resourceList and calls the subclass hooks, always ending with finishLoad(). A
 * refresh restarts at page 0 and replaces the list. A load-more requests the next page and appends
 * only the items that isSame matches to nothing already held. isLoading allows one load at a time.
 */
package elearning.common.view.listpage.task;

import android.os.Handler;
import android.os.Message;

import elearning.common.framework.common.network.NetworkReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.main.util.ListUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * <code>BasicUpdateTask</code>的工具类，这个类提供一个基本的支持网络延迟的异步处理task接口。
 * 其内部有一个<code>Handler</code>来处理UI线程回显
 * 
 * @see {@link BasicUpdateTask}
 * @param <T>
 */
public abstract class BaseUpdateTask<T>
{
	private static final int MSG_NETWORK_ERROR = 0;
	private static final int MSG_UPLOAD_LAST_ERROR = MSG_NETWORK_ERROR + 1;
	private static final int MSG_UPLOAD_MORE_ERROR = MSG_UPLOAD_LAST_ERROR + 1;
	private static final int MSG_UPLOAD_LAST = MSG_UPLOAD_MORE_ERROR + 1;
	private static final int MSG_UPLOAD_MORE = MSG_UPLOAD_LAST + 1;
	private static final int START_INDEX = 0;

	private boolean isLoading;
	protected List<T> resourceList = new ArrayList<>();
	private int currentPageNum = START_INDEX;
	/**
	 * Count of load-more items dropped as duplicates since the last full refresh; exposed through
	 * getRepeatNum.
	 */
	private int mRepeatNum = 0;

	/** 显示列表为空时候的提示消息 */
	protected abstract void showEmptyList(boolean isFirstPage);

	/** 显示网络错误信息 */
	protected abstract void showNetworkError();

	/** 判断两条数据是否相同 */
	protected abstract boolean isSame(T dataSource, T detection);

	/** 数据处理完之后刷新 */
	protected abstract void refresh();

	/** 取列表 */
	protected abstract List<T> getResourceList(int pageNum);

	/** 清空异常信息(如toast，弹出框等) */
	protected abstract void clearMsg();
	
	/** 加载结束 */
	protected abstract void finishLoad();


	/**
	 * 在UI线程回显结果，分页取到空数据时回退页号
	 */
	private Handler handler = new Handler()
	{
		// The no-argument Handler uses the Looper of the thread that creates the task, so every
		// case below runs on that thread, normally the UI thread.
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case MSG_NETWORK_ERROR :
					showNetworkError();
					break;
				case MSG_UPLOAD_LAST_ERROR :
					showEmptyList(true);
					break;
				case MSG_UPLOAD_MORE_ERROR :
					showEmptyList(false);
					break;
				case MSG_UPLOAD_LAST :
					updateLast((List<T>) msg.obj);
					break;
				case MSG_UPLOAD_MORE :
					updateMore((List<T>) msg.obj);
				default:
					break;

			}
			finishLoad();
			// Runs after finishLoad. Example: at page 2 a load-more requests page 3; if that page
			// is empty, this steps back to 2, so the next load-more asks for page 3 again.
			if (msg.what == MSG_UPLOAD_MORE_ERROR && currentPageNum > 0)
			{
				currentPageNum--;
			}
		}
	};

	public final void update(final boolean isUpdateLast)
	{
		if (!isLoading)
		{
			isLoading = true;
			clearMsg();
			// checkNet returns true when the network is unavailable. It has already queued the
			// delayed error message and cleared isLoading, so nothing is fetched.
			if(checkNet()){
				return;
			}
			ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
				@Override
				public void run() {
					// The page number is computed on the worker thread just before the fetch: 0
					// for a refresh, otherwise one past the last page requested.
					currentPageNum = isUpdateLast ? START_INDEX : currentPageNum + 1;
					List<T> temp = getResourceList(currentPageNum);
					if (ListUtil.isEmpty(temp))
					{
						detailEmpty(isUpdateLast);
					}
					else
					{
						callback(isUpdateLast, temp);
					}
					isLoading = false;
				}
			});
		}
	}

	public int getRepeatNum(){
		return mRepeatNum;
	}
	
	/** 处理List为空的情况 */
	private void detailEmpty(boolean isUpdateLast)
	{
		handler.sendEmptyMessage(isUpdateLast ? MSG_UPLOAD_LAST_ERROR
				: MSG_UPLOAD_MORE_ERROR);
	}

	/** 一个扩展的接口，如去除某个List的特定数据等等 */
	protected void specailStep(List<T> resourceList)
	{

	}

	/** 数据在List内的绑定 */
	protected void bindData(List<T> list)
	{
		this.resourceList = list;
	}

	/** 检查网络是否可用 */
	private boolean checkNet()
	{
		boolean isError = isNetError();
		if (isError)
		{
			// 延时显示网络错误
			handler.sendEmptyMessageDelayed(MSG_NETWORK_ERROR, 800);
			isLoading = false;
		}
		return isError;
	}

	/** 整表刷新 */
	private void updateLast(List<T> list)
	{
		// A full refresh resets the duplicate count and empties and refills the list in place.
		mRepeatNum = 0;
		if (resourceList == null)
		{
			resourceList = new ArrayList<T>();
		}
		resourceList.clear();
		resourceList.addAll(list);
		specailStep(resourceList);
		refresh();
	}

	/** 分页刷新 */
	private void updateMore(List<T> list)
	{
		if (resourceList == null)
		{
			resourceList = new ArrayList<T>();
		}
		if (!ListUtil.isEmpty(resourceList))
		{
			// Removes matching items from the fetched list itself, so getResourceList must return
			// a list that supports removal. Example: resourceList [A, B] and page [B, C] leave the
			// page as [C], raise mRepeatNum by one, and give [A, B, C].
			Iterator<T> iterator = list.iterator();
			while (iterator.hasNext())
			{
				T t = iterator.next();
				for (T curT : resourceList)
				{
					if (isSame(t, curT))
					{
						iterator.remove();
						mRepeatNum++;
						break;
					}
				}
			}
		}
		resourceList.addAll(list);
		specailStep(resourceList);
		refresh();
	}

	/** 网络是否不可用 */
	private boolean isNetError()
	{
		return !NetworkReceiver.isNetworkAvailable();
	}

	/** 触发Handler回显 */
	private void callback(boolean isUpdateLast, List<T> temp)
	{
		Message msg = handler.obtainMessage();
		msg.what = isUpdateLast ? MSG_UPLOAD_LAST : MSG_UPLOAD_MORE;
		msg.obj = temp;
		handler.sendMessage(msg);
	}
}
