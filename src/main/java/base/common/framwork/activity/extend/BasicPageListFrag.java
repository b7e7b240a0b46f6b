/*
 * Fragment base for a paged list: onCreateView inflates the layout, binds the CustomPagingListView
 * to an adapter over mResourseList, shows a progress dialog and requests page 0, then attaches the
 * click and refresh listeners. Subclasses supply the adapter, item clicks, an identity test and
 * getResourseList. Results return through handleLoadLast, which replaces the whole list and
 * reports success or a network problem through the dialog, a toast or the error view. Here
 * updateMore only stops the indicators, so no further page is requested unless it is overridden.
 */
package base.common.framwork.activity.extend;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import base.common.framwork.activity.base.BasicFragment;

import com.feifanuniv.elearningmain.R;

import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.List;

import utils.base.util.dialog.DialogUtils;
import utils.base.util.dialog.ProgressDialog;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;

public abstract class BasicPageListFrag<T> extends BasicFragment {

    protected CustomPagingListView mListView;

    protected PageListAdapter mAdapter;

    protected List<T> mResourseList = new ArrayList<T>();

    protected ProgressDialog mLoadingDlg;

    private RelativeLayout mContainer;

    /**
     * Set to 0 by updateLast; nothing in this class advances it.
     */
    protected int mCorrrentPageIndex = 0;

    protected ErrorMsgComponent mErrComponent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment framework adds the returned
        // view itself.
        View rootContainer = inflater.inflate(getContentViewId(), container, false);
        initView(rootContainer);
        // initView must come first because initData and initEvent need mListView and the error
        // component.
        initData();
        initEvent();
        return rootContainer;
    }

    /**
     * A subclass may return another layout, but it must still contain the listview and container
     * ids that initView looks up.
     */
    protected int getContentViewId() {
        return R.layout.frag_with_page_list;
    }

    protected void initView(View rootContainer) {
        mListView = (CustomPagingListView) rootContainer.findViewById(R.id.listview);
        mContainer = (RelativeLayout) rootContainer.findViewById(R.id.container);
        // getActivity serves as context, so this must run while the fragment is attached, as it
        // does from onCreateView.
        mErrComponent = new ErrorMsgComponent(getActivity(), mContainer);
    }

    private void initData() {
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        showProgressDialog();
        updateLast();
    }

    private void showProgressDialog() {
        // Replaces mLoadingDlg without closing any dialog the field may already hold.
        mLoadingDlg = DialogUtils.showProgressDialog(getActivity(), "请稍候");
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted so the index matches mResourseList; e.g. with one
                // header, row 3 becomes 2.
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

    protected abstract void onItemClicked(AdapterView<?> parent, View view, int positionm, long id);

    /**
     * Only stops the indicators; mCorrrentPageIndex stays unchanged and no request is made.
     */
    protected void updateMore() {
        finishLoad();
    }

    protected void finishLoad() {
        mListView.onUpdateLastComplete();
        mListView.onUpdateMoreComplete();
    }

    protected void updateLast() {
        mCorrrentPageIndex = 0;
        getResourseList();
    }

    protected abstract PageListAdapter initAdapter();

    protected abstract void getResourseList();

    /**
     * Inner adapter reading the outer mResourseList directly, so replacing its contents and
     * calling notifyDataSetChanged redraws the rows; getView comes from subclasses.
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

    /**
     * @return 是否已经显示过dialog
     */
    private boolean dismissDlg(boolean isSuccess, String msg) {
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
        List<T> lastList = (List<T>) msg.obj;
        // Null or empty results are reported inside isResponseEmpty and leave the shown list
        // unchanged.
        if (isResponseEmpty(lastList)) {
            return;
        }
        // Data that arrives while the network check fails is still shown, with a failure note on
        // the dialog or a toast if no dialog is open.
        if (isNetworkError()) {
            if (!dismissDlg(false, "当前无网络")) {
                ToastUtil.toast(getActivity(), "当前无网络");
            }
        } else {
            dismissDlg(true, "更新成功");
        }
        mResourseList.clear();
        mResourseList.addAll(lastList);
        // Runs after the list is replaced and before the adapter is notified, so an override can
        // adjust the new items.
        detailData();
        mAdapter.notifyDataSetChanged();
        hideEmptyView();
    }

    /**
     * Returns true for null or empty; with nothing shown yet it fills the error view with a
     * network error or empty list and closes the dialog, otherwise it closes the dialog with a
     * failure note or shows a toast when none is open.
     */
    private boolean isResponseEmpty(List<T> responeList) {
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
                        ToastUtil.toast(getActivity(), "当前无网络");
                    }
                }
            } else {
                if (ListUtil.isEmpty(mResourseList)) {
                    showEmptyView();
                    if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                        mLoadingDlg.dismiss();
                    }
                } else {
                    if (!dismissDlg(false, "没有新数据")) {
                        ToastUtil.toast(getActivity(), "没有新数据");
                    }
                }
            }
            responseEmpty = true;
        }
        return responseEmpty;
    }

    protected void detailData() {

    }

    protected void showEmptyView() {
        mErrComponent.showEmptyList();
    }

    protected void showNetworkError() {
        mErrComponent.showNetworkError();
    }

    protected void hideEmptyView() {
        mErrComponent.clearMsg();
    }

    /**
     * A page counts as full only at exactly 10 items; e.g. 9 or 20 both return false.
     */
    protected boolean isFilled(int size) {
        return 10 == size;
    }

    /**
     * Abstract, so every subclass must define when two items are the same.
     */
    protected abstract boolean isSame(T t1, T t2);
}
