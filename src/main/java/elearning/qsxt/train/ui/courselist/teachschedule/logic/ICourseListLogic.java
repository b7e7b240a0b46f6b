/*
 * Contract for loading the schedule list and its history, each driven by a request bundle.
 */
package elearning.qsxt.train.ui.courselist.teachschedule.logic;

import android.os.Bundle;

import base.common.framwork.logic.ILogic;

public interface ICourseListLogic extends ILogic{
    
    void getCourseList(Bundle bundle);

	void getCourseListHistory(Bundle bundle);

}
