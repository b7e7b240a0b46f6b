/*
 * Base activity that shows a paged list of T in a swipe-menu RecyclerView, with pull-to-refresh
 * and loading of further pages when the user scrolls to the end. onCreate runs initView, initData
 * and initEvent in that order. initData reads the intent extras, attaches the adapter, shows the
 * progress dialog and requests the first page through getLastData, updateLast and the subclass's
 * getResourseList. handleLoadLast replaces mResourseList and handleLoadMore appends to it, both
 * refreshing the adapter. The page index, isLastFilled, totalCount and isLoadMore are shared
 * between the refresh, load-more and response paths, and ErrorMsgComponent shows the empty or
 * network-error state.
 */
package base.common.framwork.activity.extend;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.feifanuniv.elearningmain.R;

import elearning.common.view.listpage.errmsg.ErrorMsgComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.base.util.dialog.ProgressDialog;
import utils.base.util.view.recyclerview.MenuSwipeAdapter;
import utils.base.util.view.recyclerview.MenuSwipeRecyclerView;
import utils.base.util.view.recyclerview.menuinterface.MenuCreator;
import utils.base.util.view.recyclerview.menuinterface.MenuItemClickListener;
import utils.base.util.view.recyclerview.menuinterface.MenuSwitch;
import utils.base.util.view.recyclerview.menuinterface.OnItemClickListener;
import utils.main.util.ListUtil;

/**
 * 列表模板
 *         <p>
 * Generics type T is the main model class type
 */
public abstract class BasicListActivity<T> extends BasicActivity {

    /**
     * Backing list that the adapter reads; handleLoadLast replaces its contents and handleLoadMore
     * appends to it.
     */
    protected List<T> mResourseList = new ArrayList<>();
    /**
     * Page to request next; reset to defaultPageIndex on refresh, incremented before a load-more
     * request and moved back when that request hits a network error or returns nothing.
     */
    protected int mCorrrentPageIndex = 0;
    /**
     * True when the last response held exactly PAGESIZE items; updateMore requests another page
     * only while this holds.
     */
    protected boolean isLastFilled = false;
    /**
     * Stays 0 unless a subclass sets it, and while it is 0 isCanLoadMore never starts a load-more.
     */
    protected int totalCount = 0;
    protected int PAGESIZE = 10;
    protected RelativeLayout mContainer;//页面主体区域
    protected ProgressDialog mLoadingDlg;

    protected MenuSwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    protected ErrorMsgComponent mErrComponent;//错误/空数据的提示组件

    protected BasicListAdapter mAdapter;
    /**
     * Refreshed on every scroll so that onScrollStateChanged can tell whether the final row is on
     * screen.
     */
    private int lastVisibleItem;//最后显示的item 的position
    /**
     * When this is 0, isCanLoadMore adds one to the current index to get the number of pages
     * already loaded.
     */
    private int defaultPageIndex = 0;//默认的分页index ，可以修改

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
            // On a network error the refresh only stops the spinner and may toast, so the list
            // stays as it was.
            if (isNetworkError()) {
                networkErrorOption();
            } else {
                getLastData();
            }
        }
    };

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
            // Runs only when the scroll state changes, using the lastVisibleItem recorded by the
            // latest onScrolled.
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
            // The menu is closed before deleteAction, so the row is back in its normal state when
            // a subclass changes the list.
            menuSwitch.closeMenu();
            deleteAction(adapterPosition);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because initData uses mRecyclerView and the response handlers
        // use mRefreshLayout and mErrComponent.
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化view
     */
    protected void initView() {
        mRecyclerView = (MenuSwipeRecyclerView) findViewById(R.id.recycler_view);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.setMenuCreator(swipeMenuCreator);
        mRecyclerView.setMenuItemClickListener(menuItemClickListener);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mContainer = (RelativeLayout) findViewById(R.id.container);
        mErrComponent = new ErrorMsgComponent(this, mContainer);
    }

    /**
     * 初始化 data
     */
    private void initData() {
        // Runs before the adapter exists and before the first request, so extras read here can
        // shape getResourseList.
        getIntentExtra();
        // 其他需要在view初始化之后 data 之前 初始化的东西 在这里实现
        mAdapter = new BasicListActivity.BasicListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // 加载数据
        showProgressDialog();
        // The dialog shown just before stays up until dismissDlg, handleStateMessage or finish
        // dismisses it.
        getLastData();
    }


    /**
     * 取出intent的传参
     */
    protected abstract void getIntentExtra();

    /**
     * 其他view的事件处理，会在view和data初始化完成之后调用
     */
    protected void initEvent() {
    }

    /**
     * 上拉是否能进行下拉啊
     *
     * @param newState recyclerView的滚动状态
     * @return 是否加载更多
     */
    private boolean isCanLoadMore(int newState) {
        int pageIndex = 0;
        // Example with defaultPageIndex 0, PAGESIZE 10 and totalCount 25: at index 1, pageIndex is
        // 2 and 20 < 25, so loading goes on; at index 2, 30 is not below 25, so it stops. With a
        // nonzero start, the index itself counts the loaded pages.
        if (defaultPageIndex == 0) {// index 从0开始
            pageIndex = mCorrrentPageIndex + 1;
        } else {
            pageIndex = mCorrrentPageIndex;
        }
        // Every condition must hold: scrolling stopped, the last row visible, the list non-empty,
        // totalCount known and fewer items counted by pages than totalCount.
        return newState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItem + 1 == mAdapter.getItemCount()
                && !ListUtil.isEmpty(mResourseList) && (totalCount != 0)
                && (PAGESIZE * pageIndex < totalCount);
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
        // Subclasses override this to give the layout resource that swipeMenuCreator hands to the
        // recycler view.
        return 0;
    }

    /**
     * 删除
     *
     * @param adapterPosition adapter 的 position
     */
    protected void deleteAction(int adapterPosition) {
    }

    /**
     * Adapter over mResourseList that inflates getItemLayoutId for each row, binds it through
     * initItemData and reports clicks through onItemClicked.
     */
    protected class BasicListAdapter extends MenuSwipeAdapter<BasicListAdapter.DefaultViewHolder> {

        @Override
        public int getItemCount() {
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
            // The position is below getItemCount, which follows the size of mResourseList.
            holder.setData(mResourseList.get(position));
        }

        class DefaultViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener {
            View itemView;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // The holder is its own click listener, so a click reports the adapter position at
                // click time, not the position at bind time.
                itemView.setOnClickListener(this);
            }

            public void setData(T data) {
                initItemData(itemView, data);
            }

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is
                    // pending, and onItemClicked receives that value unchanged.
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
        // The toast is skipped when an error view is already on screen, so the same failure is not
        // reported twice.
        if (!mErrComponent.isErrorViewShow()) {
            showToast("网络错误，请检查网络");
        }
    }

    /**
     * 刷新
     */
    protected void getLastData() {
        updateLast();
    }

    /**
     * 获取最新的数据
     */
    protected void updateLast() {
        // A refresh always restarts from defaultPageIndex; the old items stay until handleLoadLast
        // replaces them.
        mCorrrentPageIndex = defaultPageIndex;
        getResourseList();
    }

    /**
     * 加载更多
     */
    protected void updateMore() {
        // isLoadMore blocks a second request while one is in flight. isLastFilled false means the
        // last page was short, so there is nothing further to fetch.
        if (isLastFilled && !isLoadMore) {
            showToast("加载更多数据");
            isLoadMore = true;
            mCorrrentPageIndex++;
            // On a network error the index and isLoadMore are reset here, because
            // handleLoadMore never runs to reset them.
            if (isNetworkError()) {
                isLoadMore = false;
                mCorrrentPageIndex--;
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

    @Override
    protected void showProgressDialog() {
        // A dialog still showing is dismissed first, so mLoadingDlg refers to only one dialog.
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
        }
        mLoadingDlg = showProgressDialog("请稍候");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_basic_listview;
    }

    /**
     * 完成弹窗
     *
     * @param isSuccess 是否成功
     * @param msg       最后的提示
     * @return dialog 是否在显示
     */
    protected boolean dismissDlg(boolean isSuccess, String msg) {
        // Returns true only when a dialog was showing and has been dismissed with the given
        // message.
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
        // msg.obj must hold a List of T or be null; isResponseEmpty handles null like an empty
        // list.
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
        // On an empty response, isResponseEmpty clears the list and shows the empty or error view,
        // and isLastFilled keeps its old value.
        if (isResponseEmpty(lastList, true)) {
            return;
        }
        // With PAGESIZE 10, a page of 10 items gives true and allows a load-more; a page of 7
        // gives false.
        isLastFilled = isFilled(lastList.size());//判断 重置必要键值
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
        mErrComponent.showNoResponse();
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
        // On a refresh, the list is cleared and the error or empty view is shown. On a load-more
        // with items already shown, there is only a toast and the list is kept. On a load-more
        // with an empty list, the code falls through to the error or empty view.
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
     * Set by updateMore and cleared at the start of handleLoadMore.
     */
    private boolean isLoadMore = false; //是否正在加载更多的标志位

    /**
     * 处理加载更多的数据
     *
     * @param msg result
     */
    protected void handleLoadMore(Message msg) {
        // Cleared first so that every return path allows the next load-more.
        isLoadMore = false;
        List<T> list = null;
        if (msg.obj != null) {
            list = (List<T>) msg.obj;
        }
        if (isResponseEmpty(list, false)) {
            // Undoes updateMore's increment, so the next load-more asks for the same page again;
            // it never goes below defaultPageIndex.
            if (mCorrrentPageIndex > defaultPageIndex) {// index 从0开始
                mCorrrentPageIndex--;
            }
            return;
        }
        // A short page makes this false, which stops further load-more requests.
        isLastFilled = isFilled(list.size());
        if (ListUtil.isEmpty(mResourseList)) {
            mResourseList.addAll(list);
            mAdapter.notifyDataSetChanged();
            hideErrorView();
        } else {
            //判断是否有重复, 有则移除
            Iterator<T> iterator = list.iterator();
            // Removes from the incoming list (the msg.obj list itself) each item that isSame
            // matches with an item already shown. With the default isSame, nothing is removed.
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
        // Only an exact match counts, so a page larger than PAGESIZE also gives false.
        return PAGESIZE == size;
    }

    /**
     * 列表的重复数据，列表合并的回调
     * 子类实现重载
     */
    protected boolean isSame(T re, T t) {
        return false;
    }

    /**
     * 如果页面结束了，dialog 也消失，否则会报错
     */
    @Override
    public void finish() {
        super.finish();
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
    }


    @Override
    protected void handleStateMessage(Message msg) {
        // Any state message closes the loading dialog before the superclass handles it.
        if (mLoadingDlg != null) {
            mLoadingDlg.dismiss();
        }
        super.handleStateMessage(msg);
    }


    /**
     * updateLast, isCanLoadMore and handleLoadMore read this on each call, so a change takes
     * effect on the next refresh.
     */
    public void setDefaultPageIndex(int defaultPageIndex) {
        this.defaultPageIndex = defaultPageIndex;
    }

}
