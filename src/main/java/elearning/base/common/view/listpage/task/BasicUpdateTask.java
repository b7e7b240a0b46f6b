/*
 * Connects BaseUpdateTask to a list page, a paging list view and a caller's Handler. Message
 * display calls go to the BasicListPage given through setListPage, which update() needs before it
 * runs since clearMsg calls into it. After each load both of the list view's completion callbacks
 * fire. The manager is held for subclasses to fetch pages with.
 */
package elearning.base.common.view.listpage.task;

import android.os.Handler;

import elearning.base.common.view.listpage.BasicListPage;
import elearning.base.common.view.listpage.constant.BasicMessage;
import elearning.base.common.view.listview.CustomPagingListView;
import elearning.base.framework.common.connection.AbstractManager;

import java.util.List;

public abstract class BasicUpdateTask<T> extends BaseUpdateTask<T>
{
    private BasicListPage<T> mListPage;
    private CustomPagingListView mListView;
    protected AbstractManager<List<T>> mManager;
    private Handler mHandler;

    public BasicUpdateTask(CustomPagingListView listView, Handler handler, AbstractManager<List<T>> manager)
    {
        this.mListView = listView;
        this.mHandler = handler;
        this.mManager = manager;
    }

    public void setListPage(BasicListPage<T> listPage)
    {
        this.mListPage = listPage;
    }

    public BasicListPage<T> getListPage()
    {
        return mListPage;
    }

    @Override
    protected void showNetworkError()
    {
        mListPage.showNetworkError();
    }

    @Override
    protected void showEmptyList(boolean isUpdateLast)
    {
        mListPage.showEmptyList(isUpdateLast);
    }

    @Override
    protected void clearMsg()
    {
        mListPage.clearMsg();
    }

    @Override
    public void refresh()
    {
        // Passes the task's list reference to the page, then tells the caller's handler with
        // REFRESH_SUCCESS.
        mListPage.setData(resourceList);
        mHandler.sendEmptyMessage(BasicMessage.REFRESH_SUCCESS);
    }

    @Override
    protected void finishLoad()
    {
        // Both completions are signalled because the task keeps no record of which kind of load
        // ended.
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }
}
