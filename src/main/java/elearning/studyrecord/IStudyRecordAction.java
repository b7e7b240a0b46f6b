/*
 * Contract for course study records: creating and saving records, uploading them, downloading the
 * server side per course, and reading lists, counts and total study time. Every method except
 * createRecord needs a Context.
 */
package elearning.studyrecord;

import android.content.Context;

import elearning.studyrecord.model.DRecord;
import elearning.studyrecord.model.URecordColl;

import java.util.List;

public interface IStudyRecordAction {

    public boolean uploadRecords(Context context, String courseId);

    public void saveRecord(Context context);

    public boolean downloadRecords(Context context, String courseId);

    public void createRecord(String courseId, String nid, String title);

    public List<DRecord> getDRecords(Context context, String courseId);

    public List<URecordColl> getURecordColls(Context context, String courseId);

    public int getStudyTime(Context context, String courseId);

    public int getURecordCount(Context context, String courseId);

    public int getDRecordCount(Context context, String courseId);
}
