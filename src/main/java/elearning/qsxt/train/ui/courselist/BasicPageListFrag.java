/*
 * Provides a reusable fragment base that shows a pull-to-refresh paging list of T items backed by
 * mResourseList. onCreateView inflates the layout, binds views, installs the subclass adapter,
 * shows a progress dialog and starts the first load through updateLast. updateLast resets
 * mCorrrentPageIndex and calls the subclass's getResourseList. When results arrive, handleLoadLast
 * stops the list's loading indicators and sends empty or failed responses to the empty or network
 * panels, a dialog result or a toast; otherwise it replaces the list contents and refreshes the
 * adapter. Subclasses supply the request, the adapter's getView and item click handling.
 */
package elearning.qsxt.train.ui.courselist;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import edu.www.qsxt.train.R;

import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import elearning.qsxt.train.ui.basic.BasicFragment;
import elearning.qsxt.train.ui.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.ui.common.dialog.DialogUtils;
import utils.base.util.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicPageListFrag<T> extends BasicFragment
{
    /**
     * Created by the subclass in initAdapter; as an inner class it reads this fragment's
     * mResourseList directly.
     */
    protected BasicPageListFrag<T>.PageListAdapter mAdapter;

    /**
     * 列表
     */
    protected CustomPagingListView mListView;
    /**
     * Single backing list shared by the adapter and the load handlers; it is cleared and refilled
     * in place on each successful reload, so the adapter always sees the same list object.
     */
    protected List<T> mResourseList = new ArrayList<>();

    /**
     * 加载框
     */
    protected ProgressDialog mLoadingDlg;

    /**
     * 提示框
     */
    private RelativeLayout mContainer;
    /**
     * Panel drawn inside mContainer that shows the empty-list and network-error states.
     */
    private ErrorMsgComponent mErrComponent;


    /**
     * 操作变量
     */
    protected int mCorrrentPageIndex = 0;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootContainer = inflater.inflate(getContentViewId(), container, false);
        // Order matters: initView must bind mListView before initData attaches the adapter, and
        // the first load starts before the click and refresh listeners are registered.
        initView(rootContainer);
        initData();
        initEvent();

        return rootContainer;
    }

    /**
     * Subclasses may override this to use another layout, which must still contain the listview
     * and container ids that initView looks up.
     */
    protected int getContentViewId()
    {
        return R.layout.frag_courselist;
    }
    
    protected void initView(View rootContainer)
    {
        mListView = (CustomPagingListView) rootContainer.findViewById(R.id.listview);
        mContainer = (RelativeLayout) rootContainer.findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(getActivity(), mContainer);
    }

    private void initData()
    {
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);

        // The dialog is shown before the first request so that the load handlers can close it with
        // a success or failure message.
        showProgressDialog();
        updateLast();
    }

    private void showProgressDialog()
    {
        mLoadingDlg = DialogUtils.showProgressDialog(getActivity(), "请稍候");
    }

    private void initEvent()
    {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows count as ListView positions, so subtracting them gives an index into
                // mResourseList; tapping a header yields a negative position.
                onItemClicked(parent, view, position - mListView.getHeaderViewsCount(), id);
            }
        });
        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            @Override
            public void onUpdateMore() {
                BasicPageListFrag.this.updateMore();
            }
            @Override
            public void onUpdateLast() {
                BasicPageListFrag.this.updateLast();
            }
        });
    }


    // 加载更多
    protected void updateMore()
    {
        // Default has no paging: a pull for more just stops both loading indicators at once.
        finishLoad();
    }

    // 结束加载
    protected void finishLoad()
    {
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }

    // 重新加载
    protected void updateLast()
    {
        // Resetting to page 0 marks this as a fresh load; subclasses deliver the fetched result to
        // handleLoadLast.
        mCorrrentPageIndex = 0;
        getResourseList();
    }

    /**
     * 若加载框弹出中则关闭
     * @return 加载框是否显示
     */
    private boolean dismissDlg(boolean isSuccess, String msg)
    {
        // Returns true only when a showing dialog was closed with the message; callers treat false
        // as the cue to toast instead, so the message appears once either way.
        if(mLoadingDlg != null && mLoadingDlg.isShowing()) {
            if(isSuccess) {
                mLoadingDlg.dismissWithSuccess(msg);
            }
            else {
                mLoadingDlg.dismissWithFailure(msg);
            }
            return true;
        }
        return false;
    }

    protected void handleLoadLast(Message msg)
    {
        // 结束加载
        finishLoad();

        // 信息校验
        List<T> lastList = (List<T>) msg.obj;
        // An empty result is fully handled by isResponseEmpty (panels, dialog, toast), and the
        // current list is kept unchanged.
        if(isResponseEmpty(lastList)) {
            return;
        }

        // 关闭加载框
        if(isNetworkError()) {
            // With no network but a non-empty result, the new data is still shown; the failure is
            // reported on the dialog if it is open, otherwise as a toast.
            if(!dismissDlg(false, "当前无网络")) {
                ToastUtil.toast(getActivity(), "当前无网络");
            }
        }
        else {
            dismissDlg(true, "更新成功");
        }

        // 重置列表
        mResourseList.clear();
        mResourseList.addAll(lastList);
        // detailData runs after the list is replaced and before notifyDataSetChanged, so subclass
        // adjustments appear in the first redraw.
        detailData();
        mAdapter.notifyDataSetChanged();

        // 重置提示框
        hideEmptyView();
    }

    /**
     * 判断网络是否错误
     */
    private boolean isNetworkError()
    {
        // A status of 0 from the receiver is treated as no network.
        return 0 == ConnectionChangedReceiver.getNetStatus(getActivity());
    }

    /**
     * 列表信息预校验
     *  列表为空则显示或关闭提示框，并关闭加载框
     */
    private boolean isResponseEmpty(List<T> responeList)
    {
        // Returns true for an empty response as ListUtil.isEmpty decides. With no cached items it
        // shows the network-error or empty panel and closes the dialog without a message; with
        // cached items it keeps them and reports the failure on the dialog or as a toast.
        if(ListUtil.isEmpty(responeList)) {
            if(isNetworkError()) {
                // 显示网络错误信息时，无列表信息则显示提示框，有列表信息则toast提示该错误
                if(ListUtil.isEmpty(mResourseList)) {
                    showNetworkError();

                    // 关闭加载框
                    if(mLoadingDlg != null && mLoadingDlg.isShowing()) {
                        mLoadingDlg.dismiss();
                    }
                }
                else if(!dismissDlg(false, "网络错误")) {
                    ToastUtil.toast(getActivity(), "当前无网络");
                }
            }
            else {
                /**
                 * 请求数据打开空状态时，若原列表信息必空，则直接显示空信息提示框并关闭加载框；
                 * 若原列表信息非空，则显示更新无任何信息
                 */
                if(ListUtil.isEmpty(mResourseList)) {
                    showEmptyView();

                    // 关闭加载框
                    if(mLoadingDlg != null && mLoadingDlg.isShowing()) {
                        mLoadingDlg.dismiss();
                    }
                }
                else if(!dismissDlg(false, "没有新数据")) {
                    ToastUtil.toast(getActivity(), "没有新数据");
                }
            }
            return true;
        }
        return false;
    }

    // 后续对数据进行处理
    protected void detailData()
    {

    }

    /**
     * 提示框
     */
    protected void showEmptyView()
    {
        mErrComponent.showEmptyList();
    }
    protected void showNetworkError()
    {
        mErrComponent.showNetworkError();
    }
    protected void hideEmptyView()
    {
        mErrComponent.clearMsg();
    }

    // 判断是否满页
    protected boolean isFilled(int size)
    {
        // Only a page of exactly 10 items counts as full; for example, 7 marks a last page, and 12
        // is also not full.
        return 10 == size;
    }

    /** 抽象函数 */
    protected abstract void getResourseList();
    protected abstract BasicPageListFrag<T>.PageListAdapter initAdapter();
    /**
     * Subclasses decide item identity here; both shown subclasses compare dates.
     */
    protected abstract boolean isSame(T l, T r);
    protected abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
    
    
    /**
     * Non-static inner adapter, so subclasses can build it anonymously and share the fragment's
     * list; they only need to implement getView.
     */
    public abstract class PageListAdapter extends BaseAdapter
    {
        protected PageListAdapter()
        {
        }

        @Override
        public int getCount()
        {
            // An empty list yields zero rows.
            return ListUtil.isEmpty(mResourseList) ? 0 : mResourseList.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            // Returns null when the list is empty; otherwise an out-of-range position throws from
            // List.get.
            return ListUtil.isEmpty(mResourseList) ? null : mResourseList.get(position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }
    }

}
