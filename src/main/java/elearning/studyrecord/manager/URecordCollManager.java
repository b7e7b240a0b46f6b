/*
 * Reads collections of course visit records from the local database. getURecordColls passes false
 * and getUpdatedURecordColls passes true as the second argument to DatabaseAction.getURecordColls.
 */
package elearning.studyrecord.manager;

import android.content.Context;

import elearning.studyrecord.db.DatabaseAction;
import elearning.studyrecord.model.URecordColl;

import java.util.List;

/**
 * 课程学习访问记录集合,在本地数据库
 */
public class URecordCollManager {

	public static List<URecordColl> getURecordColls(Context context, String courseId) {
        List<URecordColl> uRecordColls = DatabaseAction.getInstance(context).getURecordColls(courseId, false);
        return uRecordColls;
    }
	
	/**
	 * Unlike getURecordColls, this is an instance method and uses a new DatabaseAction rather than
	 * the shared instance.
	 */
	public List<URecordColl> getUpdatedURecordColls(Context context, String courseId) {
    	List<URecordColl> uRecordColls = new DatabaseAction(context).getURecordColls(courseId, true);
        return uRecordColls;
    }
}
