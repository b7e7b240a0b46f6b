/*
 * Base activity for a paged list: on creation it binds a CustomPagingListView to an adapter over
 * the shared mResourseList, shows a progress dialog and requests page 0. Subclasses supply the
 * adapter, intent extras, item clicks, an identity test and the getResourseList request, while the
 * list's refresh callbacks route to updateLast and updateMore. Results come back through
 * handleLoadLast, which replaces the list, or handleLoadMore, which appends only items not already
 * present. Both first stop the refresh indicators and report empty or network-failed responses
 * through the dialog, a toast or the error view. isLastFilled records whether the last page came
 * back full and decides whether another page is requested.
 */
package base.common.framwork.activity.extend;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.feifanuniv.elearningmain.R;

import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.base.util.dialog.ProgressDialog;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;

public abstract class BasicPageListActivity<T> extends BasicActivity {

    protected CustomPagingListView mListView;

    protected PageListAdapter mAdapter;

    protected List<T> mResourseList = new ArrayList<>();

    protected ProgressDialog mLoadingDlg;

    protected RelativeLayout mContainer;

    /**
     * Zero-based page to request; updateLast resets it to 0, updateMore advances it, and
     * handleLoadMore steps it back when a later page fails on a network error.
     */
    protected int mCorrrentPageIndex = 0;

    //是否填满
    protected boolean isLastFilled = false;

    /**
     * Draws the empty-list and network-error messages inside mContainer; built in initView, so it
     * exists before any result is handled.
     */
    protected ErrorMsgComponent mErrComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initData and initEvent both use mListView; initData
        // starts the first load before the listeners are attached.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header rows are subtracted so the index is a position in mResourseList; e.g.
                // with one header, tapping row 3 reports 2.
                onItemClicked(parent, view, position - mListView.getHeaderViewsCount(), id);
            }
        });

        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {

            @Override
            public void onUpdateMore() {
                updateMore();
            }

            @Override
            public void onUpdateLast() {
                updateLast();
            }
        });
    }

    protected abstract void onItemClicked(AdapterView<?> parent, View view, int i, long id);

    private void initData() {
        // Extras are read before the adapter is built and before the first request, so
        // getResourseList can rely on them.
        getIntentExtra();
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        // The dialog is opened before the first load so the result handlers have a dialog to close
        // with a success or failure message.
        showProgressDialog();
        updateLast();
    }

    protected void updateLast() {
        mCorrrentPageIndex = 0;
        getResourseList();
    }

    protected void updateMore() {
        // Page index plus one is requested only when the previous page came back full; otherwise
        // only the footer indicator is stopped.
        if (isLastFilled) {
            ++mCorrrentPageIndex;
            getResourseList();
        } else {
            finishLoad();
        }
    }

    protected abstract PageListAdapter initAdapter();

    protected abstract void getIntentExtra();

    protected abstract void getResourseList();

    @Override
    protected void showProgressDialog() {
        // Any dialog still open is closed first so mLoadingDlg tracks a single dialog.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
        mLoadingDlg = showProgressDialog("请稍候");
    }

    private void initView() {
        mListView = (CustomPagingListView) findViewById(R.id.listview);
        mContainer = (RelativeLayout) findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(this, mContainer);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_with_page_list;
    }

    /**
     * Stops both the pull-down and load-more indicators; each result handler calls this first
     * whatever the outcome.
     */
    protected void finishLoad() {
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }

    protected abstract boolean isSame(T t1, T t2);

    /**
     * Inner adapter reading the outer mResourseList directly, so changing that list and calling
     * notifyDataSetChanged refreshes the rows; getView comes from subclasses.
     */
    public abstract class PageListAdapter extends BaseAdapter {
        protected PageListAdapter() {
        }

        @Override
        public int getCount() {
            return ListUtil.isEmpty(mResourseList) ? 0 : mResourseList.size();
        }

        @Override
        public Object getItem(int position) {
            return ListUtil.isEmpty(mResourseList) ? null : mResourseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    protected void dismissDlg() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    /**
     * dismiss dlg
     *
     * @param isSuccess 是否成功
     * @param msg       消息
     * @return 是否已经显示过dialog
     */
    protected boolean dismissDlg(boolean isSuccess, String msg) {
        boolean hasShowDlg = false;
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            if (isSuccess) {
                mLoadingDlg.dismissWithSuccess(msg);
            } else {
                mLoadingDlg.dismissWithFailure(msg);
            }
            hasShowDlg = true;
        }
        return hasShowDlg;
    }

    protected void handleLoadLast(Message msg) {
        finishLoad();
        // msg.obj must hold a List of T or null; the cast is unchecked.
        List<T> lastList = (List<T>) msg.obj;
        if (isResponseEmpty(lastList, true)) {
            return;
        }
        // A non-empty result arriving while the network check fails is still shown, with a failure
        // note on the dialog or a toast when no dialog is open.
        if (isNetworkError()) {
            if (!dismissDlg(false, "网络错误")) {
                ToastUtil.toast(this, "当前无网络");
            }
        } else {
            dismissDlg(true, "更新成功");
        }
        // From this page's size alone, isFilled decides whether updateMore may request page 1
        // next.
        isLastFilled = isFilled(lastList.size());
        mResourseList.clear();
        mResourseList.addAll(lastList);
        // Runs after the list is replaced and before the adapter is notified, so an override can
        // adjust the new items.
        detailData();
        mAdapter.notifyDataSetChanged();
        hideErrorView();
    }

    protected void detailData() {

    }

    protected void showEmptyView() {
        mErrComponent.showEmptyList();
    }

    protected void showNetworkError() {
        mErrComponent.showNetworkError();
    }

    protected void showNoResponse() {
        mErrComponent.showNetworkError();
    }

    protected void hideErrorView() {
        mErrComponent.clearMsg();
    }

    /**
     * Returns true for a null or empty response and picks the feedback: with nothing shown yet the
     * error view shows a network error or empty list; with items already shown the dialog closes
     * with a failure note, or a toast appears if none is open. isLast selects which of the two
     * no-data texts is used.
     */
    protected boolean isResponseEmpty(List<T> responeList, boolean isLast) {
        boolean responseEmpty = false;
        if (ListUtil.isEmpty(responeList)) {
            if (isNetworkError()) {
                if (ListUtil.isEmpty(mResourseList)) {
                    showNetworkError();
                    if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                        mLoadingDlg.dismiss();
                    }
                } else {
                    if (!dismissDlg(false, "网络错误")) {
                        ToastUtil.toast(this, "当前无网络");
                    }
                }
            } else {
                if (ListUtil.isEmpty(mResourseList)) {
                    showEmptyView();
                    if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                        mLoadingDlg.dismiss();
                    }
                } else {
                    if (!dismissDlg(false, isLast ? "没有新数据" : "没有更多数据")) {
                        ToastUtil.toast(this, isLast ? "没有新数据" : "没有更多数据");
                    }
                }
            }
            responseEmpty = true;
        }
        return responseEmpty;
    }

    protected void handleLoadMore(Message msg) {
        finishLoad();
        List<T> list = (List<T>) msg.obj;
        if (isResponseEmpty(list, false)) {
            // On a network failure the page was not loaded, so the index steps back to request it
            // again, e.g. from 2 to 1; an empty reply without network error keeps the index.
            if (isNetworkError() && mCorrrentPageIndex > 0) {
                --mCorrrentPageIndex;
            }
            return;
        }
        // Judged on the raw page size before duplicates are dropped, so a page of 20 with 3
        // repeats still allows another request.
        isLastFilled = isFilled(list.size());
        if (ListUtil.isEmpty(mResourseList)) {
            mResourseList.addAll(list);
            mAdapter.notifyDataSetChanged();
            hideErrorView();
        } else {
            // drop items that are already in the list
            Iterator<T> it = list.iterator();
            // Iterator.remove avoids a ConcurrentModificationException; it edits the list held in
            // msg.obj, and each new item is compared against every existing one.
            while (it.hasNext()) {
                T next = it.next();
                for (T reT : mResourseList) {
                    if (isSame(next, reT)) {
                        it.remove();
                        break;
                    }
                }
            }
            mResourseList.addAll(list);
            mAdapter.notifyDataSetChanged();
            hideErrorView();
            if (isNetworkError()) {
                ToastUtil.toast(this, "当前无网络");
            }
        }
    }

    /**
     * A page counts as full only at exactly 10 or 20 items; e.g. 15 sets isLastFilled false and
     * stops paging.
     */
    protected boolean isFilled(int size) {
        return 10 == size || 20 == size;
    }

    @Override
    public void finish() {
        super.finish();
        // Dismissed whether or not it is showing, so no dialog outlives the activity.
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
    }

}
