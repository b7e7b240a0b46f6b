/*
 * Activity counterpart of the course list that shows past schedule entries under a history title,
 * built on the activity-based paging list. It requests data with beforeOrAfter set to "0" and
 * applies the result when message 8194 arrives. It marks the first entry open by default and
 * renders one cached WeekdayView per date. Loading more pages only stops the indicators, so data
 * is fetched only on reload.
 */
package elearning.qsxt.train.ui.courselist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import elearning.common.App;
import utils.main.util.ListUtil;
import elearning.qsxt.train.ui.common.pagelist.BasicPageListActivity;
import elearning.qsxt.train.ui.courselist.teachschedule.WeekdayView;
import elearning.qsxt.train.ui.courselist.teachschedule.logic.ICourseListLogic;
import elearning.qsxt.train.ui.courselist.teachschedule.model.CourseListItem;

import java.util.HashMap;

public class CourseListHistoryActivity extends BasicPageListActivity<CourseListItem>
{
	/**
	 * 逻辑层
	 */
	private ICourseListLogic mCourseListLogic;
	
	/**
	 * One view per date; there is no separate item map because the item that built each view is
	 * stored as the view's tag.
	 */
	private HashMap<Long, WeekdayView> viewMap = new HashMap<>();
	
	
    /**
     * 加载消息
     */
    protected void handleStateMessage(Message msg)
    {
        super.handleStateMessage(msg);

        // Only a what value of 8194 applies the result here, after the superclass has seen the
        // message.
        switch (msg.what) {
            // 首次加载
            case 8194:
            	handleLoadLast(msg);
                break;
        }
    }

    /**
	 * 后续对数据进行处理
	 */
    protected void detailData()
    {
		if(!ListUtil.isEmpty(mResourseList)){
			mResourseList.get(0).setDefOpen(true);
		}
    }

	@Override
	protected void initLogics()
	{
		mCourseListLogic = (ICourseListLogic) getLogicByInterfaceClass(ICourseListLogic.class);
	}

	@Override
	protected boolean isSame(CourseListItem re,
			CourseListItem t) 
	{
		return re.getDate() == t.getDate();
	}

	@Override
	protected String getTitleName()
	{
		return "课程表-历史";
	}

	@Override
	protected void getIntentExtra()
	{
		
	}

	/**
	 * A pull for more ends loading right away and sends no request.
	 */
	@Override
	protected void updateMore()
	{
		// 直接结束加载
        finishLoad();
	}
	
	@Override
	protected void getResourseList() 
	{
		Bundle bundle=new Bundle();
		bundle.putString("studentId", App.getStudentId());
		bundle.putString("schoolId", App.getSchoolId());
		bundle.putString("classId", null);
		bundle.putString("startTime",""+System.currentTimeMillis());
		bundle.putString("beforeOrAfter", "0");
		bundle.putString("dayCount", "0");
		// Same request fields as the upcoming list except beforeOrAfter, sent through
		// getCourseListHistory instead.
		mCourseListLogic.getCourseListHistory(bundle);
	}
	
	@Override
	protected PageListAdapter initAdapter() 
	{
		return new PageListAdapter()
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				CourseListItem current = mResourseList.get(position);
				// Views come from the date cache and are rebuilt when the item for the date
				// changes.
				WeekdayView view = viewMap.get(current.getDate());
				// The tag, set just below, records which item built the view: the same item object
				// reuses the cached view, while a new object for the same date after a reload
				// replaces it.
				if(view == null || view.getTag() != current){
					view = new WeekdayView(CourseListHistoryActivity.this, current);
					view.setTag(current);
					viewMap.put(current.getDate(), view);
				}
				return view;
			}
		};
	}

	@Override
	protected void onItemClicked(AdapterView<?> parent, View view,int position, long id) 
	{
		
	}
}
