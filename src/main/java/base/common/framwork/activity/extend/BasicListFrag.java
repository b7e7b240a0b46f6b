/*
 * Fragment form of the same paged list: a swipe-menu RecyclerView with pull-to-refresh, scroll-end
 * loading and the same merge logic in handleLoadLast and handleLoadMore. onCreateView inflates and
 * wires the views and sets isFragActivityCreated. onActivityCreated then sets up the layout
 * manager and menu, and initData attaches the adapter from getAdapter and calls getLastData.
 * Loading is tied to visibility: getLastData asks only when getUserVisibleHint is true, and
 * setUserVisibleHint fetches the first page when the fragment becomes visible with an empty list.
 * Paging always starts at index 0.
 */
package base.common.framwork.activity.extend;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import base.common.framwork.activity.base.BasicFragment;

import com.feifanuniv.elearningmain.R;

import elearning.common.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.base.util.dialog.DialogUtils;
import utils.base.util.dialog.ProgressDialog;
import utils.base.util.view.recyclerview.MenuSwipeAdapter;
import utils.base.util.view.recyclerview.MenuSwipeRecyclerView;
import utils.base.util.view.recyclerview.menuinterface.MenuCreator;
import utils.base.util.view.recyclerview.menuinterface.MenuItemClickListener;
import utils.base.util.view.recyclerview.menuinterface.MenuSwitch;
import utils.base.util.view.recyclerview.menuinterface.OnItemClickListener;
import utils.main.util.ListUtil;

/**
 * Generics type T is the main model class type
 */
public abstract class BasicListFrag<T> extends BasicFragment {

    /**
     * Backing list for the default adapter; setUserVisibleHint treats an empty list as not yet
     * loaded.
     */
    protected List<T> mResourseList = new ArrayList<>();
    /**
     * Reset to 0 on refresh, incremented before a load-more request and moved back on a network
     * error or an empty response.
     */
    protected int mCorrrentPageIndex = 0;
    /**
     * True when the last page held exactly PAGESIZE items, which updateMore requires before it
     * asks for more.
     */
    protected boolean isLastFilled = false;
    /**
     * Set once the views exist; before that, setUserVisibleHint does not load.
     */
    protected boolean isFragActivityCreated = false;
    protected int invalidValue = -1;
    /**
     * While this is 0, isCanLoadMore never starts a load-more.
     */
    protected int totalCount = 0;
    protected int PAGESIZE = 10;
    protected RelativeLayout mContainer;//页面主体区域
    protected ProgressDialog mLoadingDlg;

    protected MenuSwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    protected ErrorMsgComponent mErrComponent;//错误/空数据的提示组件

    /**
     * Declared as the base adapter type so that getAdapter can return a subclass's own adapter.
     */
    protected MenuSwipeAdapter mAdapter;
    /**
     * Refreshed on each scroll for the end-of-list check in onScrollStateChanged.
     */
    private int lastVisibleItem;//最后显示的item 的position

    /**
     * 滑动的menu 布局
     */
    private MenuCreator swipeMenuCreator = new MenuCreator() {
        @Override
        public int onCreateMenu() {
            return getMenuLayoutId();
        }
    };

    /**
     * recyclerView 上拉监听
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checked only on scroll-state changes, using the position stored by the last
            // onScrolled.
            if (isCanLoadMore(newState)) {
                updateMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
    };
    /**
     * 删除项目点击的监听
     */
    private MenuItemClickListener menuItemClickListener = new MenuItemClickListener() {
        @Override
        public void onItemClick(MenuSwitch menuSwitch, int adapterPosition, int menuPosition) {
            // The menu closes before deleteAction, so the row is in its normal state when the list
            // changes.
            menuSwitch.closeMenu();
            deleteAction(adapterPosition);
        }
    };

    /**
     * recyclerView滑动删除的item点击监听
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            onItemClicked(position);
        }
    };

    /**
     * 下拉刷新的监听
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh calls updateLast directly, so it skips getLastData's visibility check and
            // progress dialog.
            if (isNetworkError()) {
                networkErrorOption();
            } else {
                updateLast();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootContainer = inflater.inflate(getContentViewId(), container, false);
        initView(rootContainer);
        // Set only after initView, so the guard in setUserVisibleHint cannot touch views that do
        // not exist yet.
        isFragActivityCreated = true;
        return rootContainer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setMenuCreator(swipeMenuCreator);
        mRecyclerView.setMenuItemClickListener(menuItemClickListener);
        // Runs after the layout manager and menu setup, so the first request starts with the
        // recycler fully configured.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only once the views exist, the fragment is visible and nothing has been loaded, so
        // returning to an already filled page does not request it again.
        if (isFragActivityCreated && getUserVisibleHint() && ListUtil.isEmpty(mResourseList)) {
            getLastData();
        }
    }

    /**
     * 求获取数据 对加载数据的显示判断
     */
    protected void getLastData() {
        // A hidden fragment does not request anything; setUserVisibleHint loads it later when it
        // becomes visible.
        if (getUserVisibleHint()) {
            showProgressDialog();
            updateLast();
        }
    }

    protected int getContentViewId() {
        return R.layout.activity_basic_frag;
    }

    protected void initView(View rootContainer) {
        mRecyclerView = (MenuSwipeRecyclerView) rootContainer.findViewById(R.id.recycler_view);
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        mRefreshLayout = (SwipeRefreshLayout) rootContainer.findViewById(R.id.swipe_layout);
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mContainer = (RelativeLayout) rootContainer.findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(getActivity(), mContainer);
    }

    /**
     * 初始化 data
     */
    private void initData() {
        // 其他需要在view初始化之后 data 之前 初始化的东西 在这里实现
        mAdapter = getAdapter();
        // getAdapter is called once here; its result is also what isCanLoadMore uses for the item
        // count.
        mRecyclerView.setAdapter(mAdapter);
        // 加载数据
        getLastData();
    }

    /**
     * 获得自定义adatpater
     */
    protected MenuSwipeAdapter getAdapter() {
        // Subclasses may override this to return another MenuSwipeAdapter; the rows then no longer
        // come from initItemData.
        return new BasicListFrag.BasicListAdapter();
    }

    /**
     * 上拉是否能进行下拉啊
     *
     * @param newState recyclerView的滚动状态
     * @return 是否加载更多
     */
    private boolean isCanLoadMore(int newState) {
        // Example with PAGESIZE 10 and totalCount 25: at index 1, (1+1)*10 = 20 < 25, so loading
        // goes on; at index 2, 30 is not below 25, so it stops.
        return newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItem + 1 == mAdapter.getItemCount()
                && !ListUtil.isEmpty(mResourseList) && (totalCount != 0)
                && ((mCorrrentPageIndex + 1) * PAGESIZE < totalCount);
    }

    /**
     * item layout
     */
    protected abstract int getItemLayoutId();

    /**
     * item view 赋予数据
     *
     * @param itemView view
     * @param data     数据data
     */
    protected abstract void initItemData(View itemView, T data);

    /**
     * item的点击事件
     *
     * @param position item的id
     */
    protected abstract void onItemClicked(int position);

    /**
     * 获得menu 的layout
     *
     * @return id
     */
    protected int getMenuLayoutId() {
        return 0;
    }

    /**
     * 删除
     *
     * @param adapterPosition adapter 的 position
     */
    protected void deleteAction(int adapterPosition) {
    }

    protected class BasicListAdapter extends MenuSwipeAdapter<BasicListAdapter.DefaultViewHolder> {
        @Override
        public int getItemCount() {
            // The count follows mResourseList, so a position bound below is always within the
            // list.
            return ListUtil.isEmpty(mResourseList) ? 0 : mResourseList.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext())
                    .inflate(getItemLayoutId(), parent, false);
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View CoverView, int viewType) {
            return new DefaultViewHolder(CoverView);
        }

        @Override
        public void onBindViewHolder(DefaultViewHolder holder, int position) {
            holder.setData(mResourseList.get(position));
        }

        class DefaultViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener {
            View itemView;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // The holder is its own listener and reads the adapter position when clicked, not
                // when bound.
                itemView.setOnClickListener(this);
            }

            public void setData(T data) {
                initItemData(itemView, data);
            }

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition may be RecyclerView.NO_POSITION (-1) while an update is
                    // pending, and it is passed on unchanged.
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            }
        }
    }

    /**
     * 网络错误处理
     */
    private void networkErrorOption() {
        mRefreshLayout.setRefreshing(false);
        // No toast while an error view is already shown, so a failure is not reported twice.
        if (!mErrComponent.isErrorViewShow()) {
            showToast("网络错误，请检查网络");
        }
    }

    /**
     * 获取最新的数据
     */
    protected void updateLast() {
        // Paging restarts at 0; the current items stay until handleLoadLast replaces them.
        mCorrrentPageIndex = 0;
        getResourseList();
    }

    private boolean isLoadMore = false; //是否正在加载更多的标志位

    /**
     * 加载更多
     */
    protected void updateMore() {
        // isLoadMore blocks overlapping requests; a short last page leaves isLastFilled false and
        // stops here.
        if (isLastFilled && !isLoadMore) {
            showToast("加载更多数据");
            isLoadMore = true;
            // Advanced before the request. On a network error it is moved back and isLoadMore
            // is cleared.
            mCorrrentPageIndex++;
            if (isNetworkError()) {
                mCorrrentPageIndex--;
                isLoadMore = false;
                networkErrorOption();
            } else {
                // isLoadMore stays true until handleLoadMore clears it.
                getResourseList();
            }
        }
    }

    /**
     * 获取列表资源
     */
    protected abstract void getResourseList();

    protected void showProgressDialog() {
        // Unlike the activity, a dialog already showing is kept rather than replaced, so repeated
        // calls open no second dialog.
        if (mLoadingDlg == null || !mLoadingDlg.isShowing()) {
            mLoadingDlg = DialogUtils.showProgressDialog(getActivity(), "请稍候");
        }
    }

    /**
     * 完成弹窗
     *
     * @param isSuccess 是否成功
     * @param msg       最后的提示
     * @return dialog 是否在显示
     */
    protected boolean dismissDlg(boolean isSuccess, String msg) {
        // Returns true only if a showing dialog was dismissed with the given message.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            if (isSuccess) {
                mLoadingDlg.dismissWithSuccess(msg);
            } else {
                mLoadingDlg.dismissWithFailure(msg);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理获取列表最新数据的
     *
     * @param msg result msg
     */
    protected void handleLoadLast(Message msg) {
        // msg.obj must be a List of T or null; null counts as empty in isResponseEmpty.
        List<T> lastList = (List<T>) msg.obj;
        handleLoadLast(lastList);
    }

    /**
     * 处理获取列表最新数据的
     *
     * @param lastList 资源列表
     */
    protected void handleLoadLast(List<T> lastList) {
        mRefreshLayout.setRefreshing(false);
        // On empty, isResponseEmpty has already cleared the list and shown the empty or error
        // view; isLastFilled keeps its old value.
        if (isResponseEmpty(lastList, true)) {
            return;
        }
        // A full page of PAGESIZE items allows a load-more; anything shorter marks the end.
        isLastFilled = isFilled(lastList.size());//判断 重置必要键值
        // The list is cleared and refilled in place, keeping the same instance the adapter reads.
        mResourseList.clear();
        mResourseList.addAll(lastList);
        mAdapter.notifyDataSetChanged();
        hideErrorView();
    }

    /**
     * 显示空数据提示
     */
    protected void showEmptyView() {
        mErrComponent.showEmptyList();
    }

    /**
     * 显示错误消息
     */
    protected void showNetworkError() {
        mErrComponent.showNetworkError();
    }

    /**
     * 网络不通
     */
    protected void showNoResponse() {
        // Shows the same network-error view as showNetworkError.
        mErrComponent.showNetworkError();
    }

    /**
     * hide the msg viewGroup (空数据的提示/网络错误的提示)
     */
    protected void hideErrorView() {
        mErrComponent.clearMsg();
    }

    /**
     * 当返回的消息为空时候的通用处理.
     *
     * @return 是否为空的消息
     */
    protected boolean isResponseEmpty(List<T> responeList, boolean isLast) {
        // On a refresh, the list is cleared before the message is shown. On a load-more with items
        // present, there is only a toast and the list is kept. On a load-more into an empty list,
        // the error or empty view is shown.
        if (ListUtil.isEmpty(responeList)) {
            if (isLast) {
                mResourseList.clear();
                mAdapter.notifyDataSetChanged();
            } else if (!ListUtil.isEmpty(mResourseList)) {
                showToast("没有更多数据");
                return true;
            }
            if (isNetworkError()) {
                showNetworkError();
            } else {
                showEmptyView();
            }
            return true;
        }
        return false;
    }

    /**
     * 处理加载更多的数据
     *
     * @param msg result
     */
    protected void handleLoadMore(Message msg) {
        // Cleared before any return, so the next scroll to the end can request again.
        isLoadMore = false;
        List<T> list = null;
        if (msg.obj != null) {
            list = (List<T>) msg.obj;
        }
        if (isResponseEmpty(list, false)) {
            // Undoes updateMore's increment so the same page is asked for next time; the index
            // never drops below 0.
            if (mCorrrentPageIndex > 0) {
                mCorrrentPageIndex--;
            }
            return;
        }
        // A short page turns further load-more off.
        isLastFilled = isFilled(list.size());
        if (ListUtil.isEmpty(mResourseList)) {
            mResourseList.addAll(list);
            mAdapter.notifyDataSetChanged();
            hideErrorView();
        } else {
            //判断是否有重复, 有则移除
            Iterator<T> iterator = list.iterator();
            // Drops from the incoming list (msg.obj itself) each item that isSame matches with an
            // item already shown; the default isSame never matches.
            while (iterator.hasNext()) {
                T t = iterator.next();
                for (T reT : mResourseList) {
                    if (isSame(t, reT)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            //加载更多的数据
            mResourseList.addAll(list);
            mAdapter.notifyDataSetChanged();
            hideErrorView();
        }
    }

    /**
     * 判断加载数据是否填满
     *
     * @param size 请求获得的实际数据数量
     * @return 是否填满
     */
    protected boolean isFilled(int size) {
        // Only an exact match counts, so a larger page also gives false.
        return PAGESIZE == size;
    }

    /**
     * 列表的重复数据，列表合并的回调
     * 子类实现重载
     */
    protected boolean isSame(T re, T t) {
        return false;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Any state message closes the loading dialog before the base fragment handles it.
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
        super.handleStateMessage(msg);
    }

}
