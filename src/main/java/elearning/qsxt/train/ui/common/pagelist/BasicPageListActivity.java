/*
 * Base screen for a paged list of T: onCreate builds the view, sets the adapter, shows a progress
 * dialog and loads page 0, then wires click and refresh events. Subclasses implement
 * getResourseList to fetch page mCorrrentPageIndex and pass the returned List<T> as Message.obj to
 * handleLoadLast for a refresh or handleLoadMore for the next page. Those handlers stop the list's
 * loading indicators, report empty or network-error outcomes, replace or append mResourseList, and
 * set isLastFilled to gate further paging.
 */
package elearning.qsxt.train.ui.common.pagelist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import edu.www.qsxt.train.R;

import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import elearning.qsxt.train.ui.basic.BasicActivity;
import utils.base.util.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasicPageListActivity<T> extends BasicActivity {
    protected RelativeLayout mContainer;
    protected CustomPagingListView mListView;
    /**
     * Backing list read directly by PageListAdapter; cleared and refilled on refresh, appended to
     * on load-more.
     */
    protected List<T> mResourseList = new ArrayList<T>();
    protected BasicPageListActivity<T>.PageListAdapter mAdapter;
    protected ProgressDialog mLoadingDlg;
    /**
     * Reset to 0 by updateLast, incremented by updateMore, and stepped back in handleLoadMore when
     * a page fails on a network error.
     */
    protected int mCorrrentPageIndex = 0;//当前页
    /**
     * True when the last response held a full page (see isFilled), meaning another page may exist;
     * updateMore requests only while it is true.
     */
    protected boolean isLastFilled = false;
    protected ErrorMsgComponent mErrComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData calls setAdapter on mListView and initEvent
        // sets listeners on it.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts the header rows so subclasses get an index into mResourseList; with
                // one header, list position 1 becomes 0.
                onItemClicked(parent, view, position - mListView.getHeaderViewsCount(), id);
            }
        });
        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            @Override
            public void onUpdateMore() {
                BasicPageListActivity.this.updateMore();
            }

            @Override
            public void onUpdateLast() {
                BasicPageListActivity.this.updateLast();
            }
        });

    }

    private void initData() {
        getIntentExtra();
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        //先下载新数据
        showProgressDialog();
        updateLast();
    }

    protected void updateLast() {
        mCorrrentPageIndex = 0;
        getResourseList();
    }

    protected void updateMore() {
        // When the last page was short there is nothing more to fetch, so only the footer's
        // loading state is cleared.
        if (isLastFilled) {
            mCorrrentPageIndex++;
            getResourseList();
        } else
            finishLoad();
    }

    protected void showProgressDialog() {
        // Dismisses any dialog still showing before the field is overwritten, so the old one is
        // not left on screen without a reference.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
        mLoadingDlg = super.showProgressDialog("请稍候");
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
     * 初始化列表适配器
     */
    protected abstract BasicPageListActivity<T>.PageListAdapter initAdapter();

    /**
     * 获取intent中的extra
     */
    protected abstract void getIntentExtra();

    /**
     * 列表项目点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    protected abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);

    /**
     * 根据条件获取列表数据
     */
    protected abstract void getResourseList();

    protected abstract boolean isSame(T t1,T t2);

    public abstract class PageListAdapter extends BaseAdapter {
        protected PageListAdapter() {
            super();
        }

        @Override
        public int getCount() {
            // Reports zero rows for a null or empty list.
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

    protected void finishLoad() {
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }

    protected void dismissDlg() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
    }

    /**
     * Returns true only when a dialog was showing and was closed with the message; callers show a
     * toast instead when it returns false.
     */
    protected boolean dismissDlg(boolean isSuccess, String msg) {
        boolean dismissDlg = false;
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            if (isSuccess) {
                mLoadingDlg.dismissWithSuccess(msg);
            } else {
                mLoadingDlg.dismissWithFailure(msg);
            }
            dismissDlg = true;
        }
        return dismissDlg;
    }

    protected void handleLoadLast(Message msg) {
        finishLoad();
        List<T> lastList = (List<T>) msg.obj;
        // An empty or null list is fully reported inside isResponseEmpty, so nothing is replaced
        // and the current rows stay visible.
        if (isResponseEmpty(lastList, true))
            return;
        //请求有数据
        if (isNetworkError()) {
            // A non-empty list while isNetworkError() holds still replaces the rows, but the user
            // is told of the network error.
            if (!dismissDlg(false, "网络错误")) {
                ToastUtil.toast(this, "当前无网络");
            }
        } else
            dismissDlg(true, "更新成功");
        //是否填充
        isLastFilled = isFilled(lastList.size());
        //添加请求数据
        mResourseList.clear();
        mResourseList.addAll(lastList);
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
     * Returns true for a null or empty response after showing feedback: a full-screen error or
     * empty view when nothing is displayed yet, otherwise the dialog's failure text or a toast.
     * isLast picks the "no new data" or "no more data" wording.
     */
    protected boolean isResponseEmpty(List<T> responeList, boolean isLast) {
        boolean isEmpty = true;
        if (!ListUtil.isEmpty(responeList)) {
            isEmpty = false;
        } else {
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
            return true;
        }
        return isEmpty;
    }

    protected void handleLoadMore(Message msg) {
        finishLoad();
        List<T> moreList = (List<T>) msg.obj;
        if (isResponseEmpty(moreList, false)) {
            // Rolls the page back so the next updateMore asks for the same page again; a failed
            // request for page 3 returns the index to 2.
            if (isNetworkError() && mCorrrentPageIndex > 0)
                mCorrrentPageIndex--;
            return;
        }

        //根据每页显示大小判断是否最后一页
        isLastFilled = isFilled(moreList.size());

        //有数据
        if (ListUtil.isEmpty(mResourseList)) {
            // With nothing displayed yet there is nothing to deduplicate against, so the page is
            // added as received.
            mResourseList.addAll(moreList);
            mAdapter.notifyDataSetChanged();
            hideErrorView();
        } else {
            // Drops from the incoming page every item that isSame reports equal to one already
            // shown, so the list from msg.obj must support Iterator.remove.
            for (Iterator<T> iterator = moreList.iterator(); iterator.hasNext(); ) {
                T t = iterator.next();
                for (T reT : mResourseList) {
                    if (isSame(t, reT)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            mResourseList.addAll(moreList);
            mAdapter.notifyDataSetChanged();
            hideErrorView();
            // Rows were appended, but the network error is still reported with a toast.
            if (isNetworkError())
                ToastUtil.toast(this, "当前无网络");
        }
    }

    /**
     * 判断单次请求是否填满
     *
     * @param size
     * @return
     */
    protected boolean isFilled(int size) {
        // A page counts as full at exactly 10 items: 10 returned lets updateMore fetch the next
        // page, 7 returned stops paging.
        return 10 == size;
    }

    @Override
    public void finish() {
        super.finish();
        // Closes any dialog when the activity finishes, so it is not left attached to a finished
        // window.
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
    }
}
