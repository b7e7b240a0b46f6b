/*
 * Shows upcoming course schedule entries, one WeekdayView per date, on top of the paging list
 * base. It requests data through the course list logic and applies the result when message 8193
 * arrives. After each reload the first entry is marked to open by default, and views are cached
 * per date and rebuilt only when the item object for that date changes.
 */
package elearning.qsxt.train.ui.courselist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import elearning.common.App;
import utils.main.util.ListUtil;
import elearning.qsxt.train.ui.courselist.teachschedule.WeekdayView;
import elearning.qsxt.train.ui.courselist.teachschedule.logic.ICourseListLogic;
import elearning.qsxt.train.ui.courselist.teachschedule.model.CourseListItem;

import java.util.HashMap;

public class CourseListFrag extends BasicPageListFrag<CourseListItem>
{
	/**
	 * 逻辑层
	 */
	private ICourseListLogic mCourseListLogic;
	
	private HashMap<Long, WeekdayView> viewMap = new HashMap<>();
	
	/**
	 * The item each cached view was built from, keyed by date.
	 */
	private HashMap<Long, CourseListItem> itemMap = new HashMap<>();
	
    /**
     * 加载消息
     */
    protected void handleStateMessage(Message msg)
    {
        super.handleStateMessage(msg);

        // Only a what value of 8193 triggers the list update; every message is first passed to the
        // superclass call above.
        switch (msg.what) {
            // 首次加载
            case 8193:
            	handleLoadLast(msg);
                break;
        }
    }

	@Override
	protected void initLogics()
	{
		mCourseListLogic = (ICourseListLogic) getLogicByInterfaceClass(ICourseListLogic.class);
	}

	@Override
	protected boolean isSame(CourseListItem first, CourseListItem second)
	{
		// Items count as the same when their dates compare equal with ==.
		return first.getDate() == second.getDate();
	}

	@Override
	protected void detailData()
	{
		if(!ListUtil.isEmpty(mResourseList)){
			// Marks the first item to open by default after each reload.
			mResourseList.get(0).setDefOpen(true);
		}
	}

	@Override
	protected void getResourseList() 
	{
		Bundle bundle=new Bundle();
		bundle.putString("studentId", App.getStudentId());
		bundle.putString("schoolId", App.getSchoolId());
		bundle.putString("classId", null);
		// The start time is the current time in milliseconds passed as a decimal string;
		// beforeOrAfter is "1" here, while the history screen sends "0".
		bundle.putString("startTime",""+System.currentTimeMillis());
		bundle.putString("beforeOrAfter", "1");
		bundle.putString("dayCount", "0");
		mCourseListLogic.getCourseList(bundle);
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
				// A view already cached for this date is returned unless the item at this
				// position has changed.
				WeekdayView view = viewMap.get(current.getDate());
				// Identity check against itemMap: after a reload the entry for date D is a new
				// object, so itemMap.get(D) differs, a fresh WeekdayView is built and both maps
				// are overwritten; convertView is never reused.
				if(view == null || itemMap.get(current.getDate()) != current){
					view = new WeekdayView(getActivity(), current);
					viewMap.put(current.getDate(), view);
					itemMap.put(current.getDate(), current);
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
