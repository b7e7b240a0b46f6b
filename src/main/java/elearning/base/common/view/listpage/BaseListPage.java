/*
 * Shows a paged list of course notices for the current course, loading pages from the server
 * through the subclass's CourseNoticeManager. The constructor builds the title bar and views, then
 * calls show, which either keeps the loaded list or clears it and asks the inner UpdateNoticeTask
 * for the first page. Pull and scroll gestures on CustomPagingListView call updateData. The task
 * fills mCourseNoticeList and the anonymous adapter reads that same list, so the page, the adapter
 * and the task must all refer to one list instance. Tapping a row hands the notice to the subclass
 * and opens its detail page.
 */
package elearning.base.common.view.listpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.App;
import elearning.base.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.base.common.view.listview.CustomPagingListView;
import elearning.base.course.notice.manager.CourseNoticeManager;
import elearning.base.course.notice.model.CourseNotice;
import elearning.base.course.notice.model.CourseNoticeList;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import utils.main.util.DateUtil;
import utils.main.util.ListUtil;
import utils.main.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListPage extends ListPage {

    private BaseAdapter adapter;
    private CustomPagingListView mListView;
    /**
     * Shared by the adapter and the task; it is declared before mTask, so it is already assigned
     * when UpdateNoticeTask's constructor binds it.
     */
    private List<CourseNotice> mCourseNoticeList = new ArrayList<CourseNotice>();
    /**
     * Total count reported by the last successful server response; it stays unchanged when a fetch
     * returns null.
     */
    private int mTotal = 0;
    private UpdateNoticeTask mTask = new UpdateNoticeTask();
    /**
     * Course whose notices are currently held; it starts null and the list starts empty, so the
     * first show always reloads.
     */
    private String lastCourseId;

	public BaseListPage(CustomActivity customActivity) {
		super(customActivity);
		initTitleBar();
		initView();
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

	/**
	 * Reuses the list only when the course is unchanged and notices are loaded. Otherwise the old
	 * course's items are cleared and the adapter is notified before the first page is requested,
	 * so stale rows are not shown while loading.
	 */
	private void show() {
		mTask.refresh();
		if (TextUtils.equals(lastCourseId, App.currentCourse.id)
				&& !ListUtil.isEmpty(mCourseNoticeList)) {
			clearMsg();
		} else {
			lastCourseId = App.currentCourse.id;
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is not backed by a notice here, so the other positions are shifted
				// down by one: position 3 opens mCourseNoticeList.get(2).
				if (position != 0) {
					setCurData(mCourseNoticeList.get(position - 1));
					customActivity.openNewPage(getDetailPageId());
				}
			}
		});

		mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {
			@Override
			public void onUpdateLast() {
				updateData(true);
			}

			@Override
			public void onUpdateMore() {
				if (canloadMore()) {
					updateData(false);
				} else {
					mListView.onUpdateMoreComplete();
				}
			}

			// More is loaded only while fewer items are held than the server total: with 20 of 45
			// loaded a page is fetched, and with 45 of 45 the footer state is completed at once.
			private boolean canloadMore() {
				return !ListUtil.isEmpty(mCourseNoticeList)
						&& mCourseNoticeList.size() < mTotal;
			}
		});
	}

	private void updateData(boolean isUpdateLast) {
		mTask.update(isUpdateLast);
	}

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
	 * Reuses convertView when one is given and inflates a new row only for null, then fills the
	 * title, the formatted publish time and the publisher from the notice.
	 */
	protected View getNoticeItemView(View convertView, CourseNotice courseNotice) {
		if (convertView == null) {
			convertView = LayoutInflater.from(customActivity).inflate(
					R.layout.listview_item_1, null);
		}
		TextView title = (TextView) ViewHolder.get(convertView,
				R.id.listview_item_1_text);
		TextView pulishTime = (TextView) ViewHolder.get(convertView,
				R.id.listview_item_1_date);
		// A recycled row may have shown a publisher before, so the view is hidden when this
		// notice has none.
		TextView publisher = (TextView) ViewHolder.get(convertView, R.id.type);
		title.setText(courseNotice.getTitle());
		pulishTime.setText(DateUtil
				.getDateFromMillis(courseNotice.getPublishTime()));
		String publisherStr = courseNotice.getPublisher();
		if (!TextUtils.isEmpty(publisherStr)) {
			publisher.setText(publisherStr);
			publisher.setVisibility(View.VISIBLE);
		} else {
			publisher.setText("");
			publisher.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void bindView() {
		LayoutInflater.from(customActivity).inflate(R.layout.course_notice,
				this);
		mListView = (CustomPagingListView) findViewById(R.id.notice_listview);
		mErrComponent = new ErrorMsgComponent(customActivity, this);
	}

    /**
     * Server parameters are sent as strings: the page index is converted by string concatenation
     * and the page size is fixed at "20".
     */
    protected Bundle generateBundle(int pageId) {
        Bundle bundle = new Bundle();
        bundle.putString("CourseId", App.currentCourse.id);
        bundle.putString("PageIndex", "" + pageId);
        bundle.putString("PageSize", "20");
        return bundle;
    }

    protected abstract void initTitle();

    protected abstract int getDetailPageId();

    protected abstract void setCurData(CourseNotice curCourseNotice);

    protected abstract CourseNoticeManager getManager();

    class UpdateNoticeTask extends UpdateTask<CourseNotice> {

        UpdateNoticeTask() {
            bindData(mCourseNoticeList);
        }

        @Override
        protected List<CourseNotice> getResourceList(int pageId) {
            Bundle bundle = generateBundle(pageId);
            CourseNoticeList temp = getManager().getDataFromServer(bundle);

            if (temp == null) {
                return null;
            } else {
                mTotal = temp.getTotal();
                return temp.getList();
            }
        }

        @Override
        protected boolean isSame(CourseNotice orgNotice, CourseNotice curNotice) {
            return TextUtils.equals(orgNotice.getId(), curNotice.getId());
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
    }
}
