/*
 * Downloads a course's study history from the server and stores it in the local database through
 * DatabaseAction. downloadDRecords builds the request body with generateParams, posts it, passes
 * the reply to parse and inserts the resulting DRecord list. getDRecords and getStudyTimes only
 * read back what earlier downloads stored.
 */
package elearning.studyrecord.manager;

import android.content.Context;

import elearning.CApplication;
import elearning.common.App;
import elearning.common.UrlAddress;
import elearning.studyrecord.db.DatabaseAction;
import elearning.studyrecord.model.DRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.DateUtil;
import utils.main.util.parse.ParserJSONUtil;

/**
 *
 * 课程学习历史记录，服务器下载
 */
public class DRecordManager {

    /**
     * 下载课程的DRecord
     */
    public static boolean downloadDRecords(Context context, String courseID) {
        // Only a failed HTTP response makes this false; a reply whose HR is nonzero or that fails
        // to parse still returns true.
        boolean result = true;
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlAddress.getDownloadRecordUrl(),
                new ReqParams(UFSParams.ParamType.JSON, generateParams(courseID)));
        if (responseInfo.isResponseOK()) {
            List<DRecord> dRecords = parse(responseInfo.responseString);
            // parse returns null when HR is nonzero, and an empty list when NodeRecordList is
            // empty, so nothing is inserted in either case.
            if (dRecords != null && dRecords.size() != 0) {
                DatabaseAction.getInstance(context).insertDRecords(dRecords);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 查询已下载的DRecord
     */
    public static List<DRecord> getDRecords(Context context, String courseID) {
        // This builds a new DatabaseAction instead of using the shared one from getInstance, as
        // the other methods do.
        List<DRecord> dRecords = new DatabaseAction(context).getDRecordsByCouseId(courseID);
        return dRecords;
    }

    public static int getStudyTimes(Context context, String courseId) {
        return DatabaseAction.getInstance(context).getStudyTime(courseId);
    }

    private static List<BasicNameValuePair> generateParams(String courseID) {
        List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
        // When App.isLogout() is true the list stays empty, so the request is posted with neither
        // SessionKey nor CourseCode.
        if (!App.isLogout()) {
            addParam(paramList, "SessionKey", CApplication.getSessionKey());
            addParam(paramList, "CourseCode", courseID);
        }
        return paramList;
    }

    private static void addParam(List<BasicNameValuePair> paramList, String key, String value) {
        paramList.add(new BasicNameValuePair(key, value));
    }

    /**
     * 解析课程历史学习记录
     */
    private static List<DRecord> parse(String responseString) {
        List<DRecord> dRecords = new ArrayList<DRecord>();
        try {
            JSONObject response = new JSONObject(responseString);
             if (response.getInt("HR") != 0) {
                 dRecords = null;
             } else {
                 // Only the first element of Data is read; any further elements are ignored.
                 JSONObject data = response.getJSONArray("Data").getJSONObject(0);
                 JSONArray nodeRecordList = data.getJSONArray("NodeRecordList");
                 // Each node becomes one DRecord, and the course-level fields of data are copied
                 // into every one of them, so three nodes give three records with the same
                 // CourseCode and LongTotalDuration.
                 for (int j = 0; j < nodeRecordList.length(); j++) {
                     DRecord dRecord = new DRecord();
                     dRecord.setCourseId(ParserJSONUtil.getString("CourseCode", data));
                     dRecord.setCourseName(ParserJSONUtil.getString("CourseName", data));
                     dRecord.setStudentId(ParserJSONUtil.getString("StudentId", data));
                     dRecord.setLongTotalDuration(ParserJSONUtil.getLong("LongTotalDuration", data));

                     JSONObject node = nodeRecordList.getJSONObject(j);
                     dRecord.setNid(ParserJSONUtil.getString("NodeId", node));
                     dRecord.setTitle(ParserJSONUtil.getString("NodeTitle", node));
                     dRecord.setLongNodeDuration(ParserJSONUtil.getLong("LongNodeDuration", node));
                     dRecord.setLongRequiredTime(ParserJSONUtil.getLong("LongRequiredTime", node));
                     dRecord.setLastStudyTime(DateUtil.transServerData2Long(ParserJSONUtil.getString("LastStudyTime", node)));
                     dRecords.add(dRecord);
                 }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dRecords;
    }


}
