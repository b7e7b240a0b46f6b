/*
 * Loads list data page by page for a list screen: update() refuses overlapping loads through a
 * flag, checks connectivity, then fetches one page on a worker thread through getResourceList.
 * Results are posted to a Handler, which replaces the list (refresh from page zero) or appends to
 * it while dropping items that isSame matches, then calls refresh and finishLoad. Subclasses
 * supply fetching, message display and refresh. The isLoading flag and currentPageNum are touched
 * by the caller, the worker and the handler.
 */
package elearning.base.common.view.listpage.task;

import android.os.Handler;
import android.os.Message;

import elearning.base.framework.common.network.NetworkReceiver;
import utils.main.util.ListUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseUpdateTask<T>
{
    /**
     * Codes posted to handler by the worker and the network check; each value selects one branch
     * in handleMessage.
     */
    private static final int MSG_NETWORK_ERROR = 0x0;
    private static final int MSG_UPLOAD_LAST_ERROR = 0x1;
    private static final int MSG_UPLOAD_MORE_ERROR = 0x2;
    private static final int MSG_UPLOAD_LAST = 0x3;
    private static final int MSG_UPLOAD_MORE = 0x4;

    /**
     * Page used for a refresh; loading more increments from here, so the first more-load asks for
     * page 1.
     */
    private static final int START_INDEX = 0;

    private boolean isLoading;

    protected List<T> resourceList = new ArrayList<>();

    private int currentPageNum = START_INDEX;
    private int mRepeatNum = 0;

    public final void update(final boolean isUpdateLast)
    {
        // A call made while a load is in flight is dropped rather than queued.
        if (!isLoading)
        {
            isLoading = true;
            clearMsg();
            // With no network the load ends here: the error is posted after 800 ms and checkNet
            // has already cleared isLoading, so no worker runs.
            if (checkNet())
            {
                return;
            }
            ThreadProvider.getInstance().scheduleTask(new WorkerTask()
            {
                @Override
                public void run()
                {
                    // A refresh resets to page 0, and a more-load increments first, so from page 2
                    // it fetches page 3; if that page comes back empty the handler steps back to
                    // 2.
                    currentPageNum = isUpdateLast ?  START_INDEX : ++currentPageNum;
                    List<T> temp = getResourceList(currentPageNum);
                    if (ListUtil.isEmpty(temp))
                    {
                        detailEmpty(isUpdateLast);
                    } else
                    {
                        callback(isUpdateLast, temp);
                    }
                    // Cleared on the worker right after posting, so a new update may start before
                    // the handler has applied the previous result.
                    isLoading = false;
                }
            });
        }
    }

    public int getRepeatNum()
    {
        return mRepeatNum;
    }

    /**
     * 直接替换resourceList
     */
    protected void bindData(List<T> list)
    {
        resourceList = list;
    }

    /**
     * 刷新前对resourceList做特殊处理
     */
    protected void specailStep(List<T> resourceList)
    {
    }

    protected abstract void clearMsg();

    protected abstract List<T> getResourceList(final int pageNo);

    protected abstract void showEmptyList(boolean isUpdateLast);

    protected abstract void showNetworkError();

    /**
     * 刷新ListPage或者adapter里的内容
     */
    protected abstract void refresh();

    protected abstract void finishLoad();

    /**
     * Decides whether a newly fetched item duplicates one already shown; used only when appending.
     */
    protected abstract boolean isSame(T t, T curT);

    private void detailEmpty(boolean isUpdateLast)
    {
        handler.sendEmptyMessage(isUpdateLast ? MSG_UPLOAD_LAST_ERROR : MSG_UPLOAD_MORE_ERROR);
    }

    private boolean checkNet()
    {
        boolean isError = isNetError();
        if (isError)
        {
            // handleMessage calls finishLoad for this message too, so the list's loading
            // indicators still stop.
            handler.sendEmptyMessageDelayed(MSG_NETWORK_ERROR, 800);
            isLoading = false;
        }
        return isError;
    }

    private void updateLast(List<T> list)
    {
        // The repeat counter counts items skipped since the last refresh; it resets here and grows
        // in updateMore.
        mRepeatNum = 0;
        if (resourceList == null)
        {
            resourceList = new ArrayList<>();
        }
        // Clears and refills in place, so a list handed to bindData is changed rather than
        // replaced.
        resourceList.clear();
        resourceList.addAll(list);
        specailStep(resourceList);
        refresh();
    }

    private void updateMore(List<T> list)
    {
        if (resourceList == null)
        {
            resourceList = new ArrayList<>();
        }

        // Each fetched item is compared with every shown item; the first match removes it from the
        // fetched batch and counts one repeat. Example: shown A,B and fetched B,C leaves only C
        // appended and mRepeatNum up by 1.
        if (!ListUtil.isEmpty(resourceList))
        {
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext())
            {
                T t = iterator.next();
                for (T curT : resourceList)
                {
                    if (isSame(t, curT))
                    {
                        iterator.remove();
                        ++mRepeatNum;
                        break;
                    }
                }
            }
        }

        resourceList.addAll(list);
        specailStep(resourceList);
        refresh();
    }

    private boolean isNetError()
    {
        return !NetworkReceiver.isNetworkAvailable();
    }

    private void callback(boolean isUpdateLast, List<T> temp)
    {
        Message msg = handler.obtainMessage();
        msg.what = isUpdateLast ? MSG_UPLOAD_LAST : MSG_UPLOAD_MORE;
        msg.obj = temp;
        handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this task, and results are applied on that thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_NETWORK_ERROR:
                    showNetworkError();
                    break;
                case MSG_UPLOAD_LAST_ERROR:
                    showEmptyList(true);
                    break;
                case MSG_UPLOAD_MORE_ERROR:
                    showEmptyList(false);
                    break;
                case MSG_UPLOAD_LAST:
                    updateLast((List<T>) msg.obj);
                    break;
                case MSG_UPLOAD_MORE:
                    updateMore((List<T>) msg.obj);
                    break;
            }
            // Runs after every message, errors included, so loading indicators stop on all
            // outcomes.
            finishLoad();
            // An empty more-load undoes the page increment so the next attempt asks for the same
            // page again; page 0 is never decremented.
            if (msg.what == MSG_UPLOAD_MORE_ERROR && currentPageNum > 0)
            {
                currentPageNum--;
            }
        }
    };
}
