/*
 * Implements the study record contract by passing each call to static methods of URecordManager,
 * DRecordManager and URecordCollManager, with no state of its own. Create, save, upload and the
 * URecord count go to URecordManager; download, the DRecord list, study time and the DRecord count
 * go to DRecordManager; collections go to URecordCollManager.
 */
package elearning.studyrecord;

import android.content.Context;

import elearning.studyrecord.manager.DRecordManager;
import elearning.studyrecord.manager.URecordCollManager;
import elearning.studyrecord.manager.URecordManager;
import elearning.studyrecord.model.DRecord;
import elearning.studyrecord.model.URecord;
import elearning.studyrecord.model.URecordColl;

import java.util.List;

public class StudyRecordAction implements IStudyRecordAction {

    public boolean uploadRecords(Context context, String courseId) {
        return URecordManager.uploadURecords(context, courseId);
    }

    public void saveRecord(Context context) {
        // Takes only the context, so which record gets saved is chosen inside URecordManager, not
        // by this call.
        URecordManager.saveURecord(context);
    }

    public boolean downloadRecords(Context context, String courseId) {
        return DRecordManager.downloadDRecords(context, courseId);
    }

    public void createRecord(String courseId, String nid, String title) {
        URecordManager.createURecord(courseId, nid, title);
    }

    public List<DRecord> getDRecords(Context context, String courseId) {
        List<DRecord> drs = DRecordManager.getDRecords(context, courseId);
        return drs;
    }

    public List<URecordColl> getURecordColls(Context context, String courseId) {
        List<URecordColl> urecordColl = URecordCollManager.getURecordColls(context, courseId);
        return urecordColl;
    }

    @Override
    public int getStudyTime(Context context, String courseId) {
        // Study time comes from DRecordManager, the same manager that holds downloaded records.
        return DRecordManager.getStudyTimes(context, courseId);
    }

    @Override
    public int getURecordCount(Context context, String courseId) {
        List<URecord> us = URecordManager.getURecords(context, courseId);
        // The count is the size of the full list loaded for the course, so each call loads every
        // record.
        return us.size();
    }

    @Override
    public int getDRecordCount(Context context, String courseId) {
        List<DRecord> us = DRecordManager.getDRecords(context, courseId);
        // Uses the same source as getDRecords, so the count matches that list's size for the same
        // course.
        return us.size();
    }
}
