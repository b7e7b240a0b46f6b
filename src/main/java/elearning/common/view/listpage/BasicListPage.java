/*
 * Generic paged list page for any item type T. Subclasses supply the adapter, the update task, the
 * title and click handling. This class holds the shared mSourceList, wires the list view's click
 * and refresh callbacks, and decides when to reload. show() runs on construction and on focus: it
 * keeps the current items when the course id is unchanged and the list is non-empty, otherwise it
 * clears them and requests a fresh load. Load-more needs both a non-empty list and the canloadMore
 * flag, and isForcedRefresh lets a subclass force a reload that keeps old rows until new data
 * arrives.
 */
package elearning.common.view.listpage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.adapter.BasicAdapter;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listpage.task.BasicUpdateTask;
import elearning.common.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ListUtil;

/**
 * 列表页面的通用页面
 * 
 * @param <T>
 *            数据类型
 */
public abstract class BasicListPage<T> extends ListPage {

    private String lastCourseId;

    protected CustomPagingListView mListView;
    protected List<T> mSourceList = new ArrayList<T>();;

    private BasicUpdateTask<T> mTask;

    /**
     * Subclasses can set this false to stop load-more requests. onUpdateMore checks it together
     * with a non-empty list.
     */
    protected boolean canloadMore = true;

    public BasicListPage(CustomActivity customActivity) {
        super(customActivity);
        initTitleBar();
        initView();
        // initTask, getAdapter and initTitle run inside this constructor, before subclass field
        // initializers, so they cannot rely on subclass fields. The task is made after initView
        // and before show(), which uses it.
        mTask = initTask();
        show();
    }

    public void setData(List<T> sourceList) {
        // Replaces the contents in place, so anything holding this list object sees the new items.
        // It does not notify the adapter.
        mSourceList.clear();
        mSourceList.addAll(sourceList);
    }

    @Override
    public void receiveFocus() {
        show();
    }

    @Override
    protected boolean hasData() {
        return !ListUtil.isEmpty(mSourceList);
    }

    /**
     * Redeclared public only to widen access from ListPage's protected methods. The three
     * overrides just call super.
     */
    @Override
    public void showNetworkError() {
        super.showNetworkError();
    }

    @Override
    public void showEmptyList(boolean isUpdateLast) {
        super.showEmptyList(isUpdateLast);
    }

    @Override
    public void clearMsg() {
        super.clearMsg();
    }

    protected void show() {
        mTask.refresh();

        // When isForcedRefresh() returns true, the reload branch is always taken, even for the
        // same course with rows present.
        if (isSameContent() && !ListUtil.isEmpty(mSourceList) && !isForcedRefresh()) {
            clearMsg();
        } else {
            lastCourseId = App.getCurCourseId();
            clearData();
            mListView.updateLastState();
            mTask.update(true);
        }
    }

    protected void clearData() {
        // On a forced refresh the old items are not cleared, so they stay on screen until the task
        // delivers new data.
        if (!isForcedRefresh()) {
            mSourceList.clear();
            notifyDataSetChanged();
        }
    }

    protected boolean isSameContent() {
        return TextUtils.equals(lastCourseId, App.getCurCourseId());
    }

    protected boolean isForcedRefresh() {
        return false;
    }

    private void initTitleBar() {
        initTitle();
        titleBarStyle = new TitleBarStyle(title);
        customActivity.updateTitleBarStyle(!isOnTop, titleBarStyle);
    }

    private void initView() {
        bindView();
        setAdapter();
        setListener();
    }

    /**
     * 初始化更新数据的任务
     */
    protected abstract BasicUpdateTask<T> initTask();

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                onListItemClick(position - 1);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the header returns true, so it is consumed and does nothing.
                if (position == 0) {
                    return true;
                }
                return onListItemLongClick(position - 1);
            }
        });
        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            private boolean canloadMore() {
                return !ListUtil.isEmpty(mSourceList);
            }

            @Override
            public void onUpdateMore() {
                // The private method checks for a non-empty list and the field lets subclasses
                // veto; both must allow it.
                if (canloadMore() && canloadMore) {
                    updateData(false);
                } else {
                    mListView.onUpdateMoreComplete();
                }
            }

            @Override
            public void onUpdateLast() {
                updateData(true);
            }
        });
    }

    /**
     * item长点击事件处理
     * 
     * @param index
     *            position-1，去掉了列表头
     */
    protected abstract boolean onListItemLongClick(int index);

    /**
     * item 点击事件处理
     * 
     * @param index
     *            position-1，去掉了列表头
     */
    protected abstract void onListItemClick(int index);

    private void updateData(boolean isUpdateLast) {
        mTask.update(isUpdateLast);
    }

    /**
     * Handler() binds to the Looper of the thread that builds the page.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Only messages whose what is 20020 refresh the adapter; all others are ignored.
            switch (msg.what) {

            case 20020:
                notifyDataSetChanged();
                break;

            default:
                break;
            }
        }
    };

    protected BasicAdapter<T> adapter;

    private void setAdapter() {
        adapter = getAdapter();
        mListView.setAdapter(adapter);
    }

    /**
     * 根据不同需求设置不同的adapter
     */
    protected abstract BasicAdapter<T> getAdapter();

    protected void bindView() {
        LayoutInflater.from(customActivity).inflate(R.layout.basic_list_page, this);
        mListView = (CustomPagingListView) findViewById(R.id.basic_listview);
        mErrComponent = new ErrorMsgComponent(customActivity, this);
    }

    protected void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    protected abstract void initTitle();
}
