/*
 * Tracks one course node visit at a time in the static currentURecord, saves it to the local
 * database and uploads visit records to the server. createURecord opens a visit, and saveURecord
 * or saveAndUploadURecord closes it by stamping the end time, storing it and clearing
 * currentURecord. Calls must come in that order, because a save without a prior create does
 * nothing. uploadURecords sends stored records one by one and marks each as uploaded after the
 * server accepts it.
 */
package elearning.studyrecord.manager;

import android.content.Context;
import android.text.TextUtils;

import elearning.CApplication;
import elearning.common.App;
import elearning.common.UrlAddress;
import elearning.studyrecord.db.DatabaseAction;
import elearning.studyrecord.model.URecord;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;

/**
 * 课程学习访问记录,在本地数据库
 */
public class URecordManager {

    /**
     * This is shared by all callers: it is non-null from createURecord until the next save.
     */
    public static  URecord currentURecord;

    public static void createURecord(String courseId, String nid, String title) {
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(nid)) {
            return;
        }

        //之前有未保存的URecord
        if (currentURecord != null && (currentURecord.getNid().equals(nid))) {
            return;
        } else {
            currentURecord = new URecord();
            currentURecord.setCourseId(courseId);
            currentURecord.setNid(nid);
            currentURecord.setTitle(title);
            currentURecord.setStudentId(App.getUser().getStudyNumber());
            currentURecord.setStartTime(new Date().getTime());
        }
    }

    public static void saveURecord(Context context) {
        if (currentURecord != null && currentURecord.getStartTime() != 0) {
            currentURecord.setEndTime(new Date().getTime());
            // Records whose end time is not after their start time are discarded rather than
            // stored, but currentURecord is still cleared.
            if (currentURecord.getStartTime() < currentURecord.getEndTime()) {
                DatabaseAction.getInstance(context).insertURecord(currentURecord);
            }
            currentURecord = null;
        }
    }

    public static void saveAndUploadURecord(Context context) {
        if (currentURecord != null && currentURecord.getStartTime() != 0) {
            currentURecord.setEndTime(new Date().getTime());
            if (currentURecord.getStartTime() < currentURecord.getEndTime()) {
                DatabaseAction.getInstance(context).insertURecord(currentURecord);
                // The upload result is ignored here; a record whose upload fails stays unmarked in
                // the database for uploadURecords to send later.
                uploadURecord(context, currentURecord);
            }
            currentURecord = null;
        }
    }

    /**
     * 上传课程的URecord
     */
    public static boolean uploadURecords(Context context, String courseId) {
        List<URecord> uRecords = getURecords(context, courseId);
        boolean result = true;
        for (URecord uRecord : uRecords) {
            // The && stops calling uploadURecord after the first failure; with records A, B and C
            // where B fails, C is not sent and false is returned.
            result = result && uploadURecord(context, uRecord);
        }
        return result;
    }

    private static boolean uploadURecord(Context context, URecord uRecord) {
        boolean result = true;
        // A null record, or one with no positive duration, is marked as uploaded without sending,
        // so it is never retried and counts as success.
        if(!isURecordAvailable(uRecord)){
        	DatabaseAction.getInstance(context).markURecordToUploaded(uRecord);
        }
        else{
        	ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlAddress.getUploadRecordUrl(),
                    new ReqParams(UFSParams.ParamType.JSON, generateParams(uRecord)));
            if (!responseInfo.isResponseOK()) {
            	result = false;
            } else {
                DatabaseAction.getInstance(context).markURecordToUploaded(uRecord);
            }
        }
        return result;
    }

    private static boolean isURecordAvailable(URecord uRecord) {
        return uRecord != null && uRecord.getStartTime() < uRecord.getEndTime();
    }

    public static String generateParams(URecord uRecord) {
        String jsonParams = null;
        try {
            // The cast applies to the difference before division, so 90500 ms gives 90 seconds; a
            // negative span is stored as 0.
            int duration = (int) (uRecord.getEndTime() - uRecord.getStartTime()) / 1000;
            uRecord.setLongDuration(duration > 0 ? duration : 0);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SessionKey", CApplication.getSessionKey());
            jsonObject.put("CourseCode", uRecord.getCourseId());
            jsonObject.put("NodeId", uRecord.getNid());
            jsonObject.put("LongDuration", uRecord.getLongDuration());
            jsonParams = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null if building the JSON throws; the duration has already been written back to
        // uRecord at that point.
        return jsonParams;
    }

    private static String longToUploadDate(long longDatetime) {
        return DateUtil.getDateTimeFromMillis(longDatetime);
    }

    public static List<URecord> getURecords(Context context, String courseId) {
        List<URecord> uRecords = null;
        // With no course id, records from every course are returned.
        if (TextUtils.isEmpty(courseId)) {// 获取所有的已完成的展示记录
            uRecords = DatabaseAction.getInstance(context).getAllURecords();
        } else {
            uRecords = DatabaseAction.getInstance(context).getURecordsByCouseId(courseId);
        }
        return uRecords;
    }
}
