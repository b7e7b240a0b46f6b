/*
 * Shows a paged list of course notices for the current course, with pull-to-refresh and load-more
 * handled by an inner UpdateNoticeTask. The task fills the shared mCourseNoticeList, and the
 * adapter reads rows from that same list. Each time the page is built or gets focus, show() either
 * keeps the loaded list or, when the course id has changed or the list is empty, clears it and
 * asks the task for a fresh load. The task fetches each page through the subclass's
 * CourseNoticeManager and records the reported total, so load-more stops once every notice is in.
 * Subclasses supply the manager, the title, the detail page id and where a tapped notice is
 * stored.
 */
package elearning.common.view.listpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.notice.manager.CourseNoticeManager;
import elearning.base.course.notice.model.CourseNotice;
import elearning.base.course.notice.model.CourseNoticeList;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import utils.main.util.ViewHolder;

public abstract class BaseListPage extends ListPage {

    /**
     * Course id the list was last loaded for. The first show() always reloads, because the list is
     * still empty even if both ids are null.
     */
    private String lastCourseId;

    private CustomPagingListView mListView;
    private List<CourseNotice> mCourseNoticeList = new ArrayList<CourseNotice>();;

    /**
     * Total notice count from the latest server response. It is compared with the list size to
     * decide whether load-more may fetch again.
     */
    private int mTotal = 0;

    /**
     * Created by a field initializer, which runs after mCourseNoticeList's initializer above, so
     * the task binds to an existing list.
     */
    private UpdateNoticeTask mTask = new UpdateNoticeTask();

    public BaseListPage(CustomActivity customActivity) {
        super(customActivity);
        initTitleBar();
        initView();
        // show() comes last because it uses the adapter and the list view that initView() creates.
        show();
    }

    @Override
    public void receiveFocus() {
        show();
    }

    @Override
    protected boolean hasData() {
        return !ListUtil.isEmpty(mCourseNoticeList);
    }

    private void show() {
        mTask.refresh();

        // Example: the page was loaded for course A and regains focus still on A with rows
        // present, so only messages are cleared. If the current course is now B, the list is
        // emptied, the adapter redrawn, the list view put into its update-last state and a load
        // started with true, the same flag onUpdateLast passes.
        if (TextUtils.equals(lastCourseId, App.getCurCourseId())
                && !ListUtil.isEmpty(mCourseNoticeList)) {
            clearMsg();
        } else {
            lastCourseId = App.getCurCourseId();
            mCourseNoticeList.clear();
            adapter.notifyDataSetChanged();
            mListView.updateLastState();
            mTask.update(true);
        }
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

    private void setListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position != 0) {
                    // The adapter's index is one less than the list position, so position 3 maps
                    // to the notice at index 2. The subclass stores it before the detail page is
                    // opened.
                    setCurData(mCourseNoticeList.get(position - 1));
                    customActivity.openNewPage(getDetailPageId());
                }
            }

        });

        mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
            private boolean canloadMore() {
                // Example: 20 loaded with a total of 45 allows another request; 45 loaded with a
                // total of 45 does not. An empty list never loads more.
                return !ListUtil.isEmpty(mCourseNoticeList)
                        && mCourseNoticeList.size() < mTotal;
            }

            @Override
            public void onUpdateMore() {
                if (canloadMore()) {
                    updateData(false);
                } else {
                    // With nothing left to fetch, this just ends the list view's load-more state
                    // without sending a request.
                    mListView.onUpdateMoreComplete();
                }
            }

            @Override
            public void onUpdateLast() {
                updateData(true);
            }
        });
    }

    private void updateData(boolean isUpdateLast) {
        mTask.update(isUpdateLast);
    }

    class UpdateNoticeTask extends UpdateTask<CourseNotice> {

        UpdateNoticeTask() {
            bindData(mCourseNoticeList);
        }

        @Override
        protected void refresh() {
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void finishLoad() {
            mListView.onUpdateLastComplete();
            mListView.onUpdateMoreComplete();
        }

        @Override
        protected List<CourseNotice> getResourceList(int pageId) {
            Bundle bundle = generateBundle(pageId);
            CourseNoticeList temp = getManager().getDataFromServer(bundle);
            List<CourseNotice> list;
            // A null response yields a null list and leaves mTotal at its previous value.
            if (temp == null) {
                list = null;
            } else {
                mTotal = temp.getTotal();
                list = temp.getList();
            }
            return list;
        }

        @Override
        protected boolean isSame(CourseNotice sourceData, CourseNotice targetData) {
            // Two notices count as the same when their ids are equal strings; TextUtils.equals
            // also treats two null ids as equal.
            return TextUtils.equals(sourceData.getId(), targetData.getId());
        }

    }

    private BaseAdapter adapter;

    private void setAdapter() {
        adapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CourseNotice courseNotice = mCourseNoticeList.get(position);
                return getNoticeItemView(convertView, courseNotice);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mCourseNoticeList.get(position);
            }

            @Override
            public int getCount() {
                return mCourseNoticeList.size();
            }
        };
        mListView.setAdapter(adapter);
    }

    /**
     * Row views are reused; when the publisher is empty the publisher field is hidden, so a
     * reused row does not keep its earlier state.
     */
    protected View getNoticeItemView(View convertView, CourseNotice courseNotice) {
        // Inflates a new row only when the list view has none to reuse; ViewHolder.get looks up
        // child views inside the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(customActivity).inflate(R.layout.listview_item_1, null);
        }
        TextView title = ViewHolder.get(convertView, R.id.listview_item_1_text);
        TextView pulishTime = ViewHolder.get(convertView, R.id.listview_item_1_date);
        TextView publisher = ViewHolder.get(convertView, R.id.type);
        title.setText(courseNotice.getTitle());
        pulishTime.setText(DateUtil.getDateFromMillis(courseNotice.getPublishTime()));
        String publisherStr = courseNotice.getPublisher();
        if (!TextUtils.isEmpty(publisherStr)) {
            publisher.setText(publisherStr);
            publisher.setVisibility(View.VISIBLE);
        } else {
            publisher.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void bindView() {
        LayoutInflater.from(customActivity).inflate(R.layout.course_notice, this);
        mListView = (CustomPagingListView) findViewById(R.id.notice_listview);
        mErrComponent = new ErrorMsgComponent(customActivity, this);
    }

    protected Bundle generateBundle(int pageId) {
        Bundle bundle = new Bundle();
        bundle.putString("CourseId", App.getCurCourseId());
        // Every value is sent as a string: page index 2 becomes "2". The page size is a literal
        // that happens to match ListPage.PAGE_SIZE, and changing one does not change the other.
        bundle.putString("PageIndex", "" + pageId);
        bundle.putString("PageSize", "20");
        return bundle;
    }

    protected abstract CourseNoticeManager getManager();

    protected abstract void setCurData(CourseNotice courseNotice);

    protected abstract void initTitle();

    protected abstract int getDetailPageId();

}
