/*
 * Connects BaseUpdateTask to a BasicListPage and a CustomPagingListView. Error and empty states go
 * to the page, and refreshed data is handed to the page with a REFRESH_SUCCESS message on the
 * caller's Handler. Both loading indicators of the list view are closed after each result.
 */
package elearning.common.view.listpage.task;

import android.os.Handler;

import elearning.common.view.listpage.BasicListPage;
import elearning.common.view.listpage.constant.BasicMessage;
import elearning.common.view.listview.CustomPagingListView;

import java.util.List;

import utils.main.connection.AbstractManager;

/**
 * <code>BasicListPage</code>和<code>BaseUpdateTask</code>的工具类，提供一个基本的Update实现。
 * 
 * @see {@link BasicListPage}
 * @see {@link BaseUpdateTask}
 * @param <T>
 */
public abstract class BasicUpdateTask<T> extends BaseUpdateTask<T> {

    private CustomPagingListView mListView;
    private Handler mHandler;
    protected AbstractManager<List<T>> mManager;
    private BasicListPage<T> mListPage;

    public BasicUpdateTask(CustomPagingListView listView, Handler handler,
            AbstractManager<List<T>> manager) {
        mListView = listView;
        mHandler = handler;
        mManager = manager;
    }

    /**
     * Must be called before update(), since every hook dereferences mListPage.
     */
    public void setListPage(BasicListPage<T> listPage) {
        mListPage = listPage;
    }

    public BasicListPage<T> getListPage() {
        return mListPage;
    }

    @Override
    protected void showNetworkError() {
        mListPage.showNetworkError();
    }

    @Override
    protected void showEmptyList(boolean isFirstUpdate) {
        mListPage.showEmptyList(isFirstUpdate);
    }

    @Override
    protected void clearMsg() {
        mListPage.clearMsg();

    }
    @Override
    public void refresh() {
        mListPage.setData(resourceList);
        mHandler.sendEmptyMessage(BasicMessage.REFRESH_SUCCESS);
    }
    /**
     * Signals both refresh and load-more completion, whichever load ran, so neither indicator
     * stays active.
     */
    protected void finishLoad() {
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }
}
