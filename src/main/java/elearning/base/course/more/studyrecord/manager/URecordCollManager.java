/*
 * Reads stored upload-record collections for a course through DatabaseAction. The static method
 * uses the shared instance and passes false; the instance method builds a new DatabaseAction and
 * passes true.
 */
package elearning.base.course.more.studyrecord.manager;

import android.content.Context;

import elearning.base.course.more.studyrecord.db.DatabaseAction;
import elearning.base.course.more.studyrecord.model.URecordColl;

import java.util.List;

public class URecordCollManager {
    
    public static List<URecordColl> getURecordColls(Context context, String courseId) {
        return DatabaseAction.getInstance(context).getURecordColls(courseId, false);
    }

    public List<URecordColl> getUpdatedURecordColls(Context context, String courseId) {
        return new DatabaseAction(context).getURecordColls(courseId, true);
    }

}
