/*
 * Fetches a course's per-node study records from the server, turns the JSON reply into DRecord
 * objects and stores them through DatabaseAction. downloadDRecords builds session parameters,
 * posts them, parses the reply and inserts the result. getDRecords reads the stored records back.
 * When that read finds nothing and the school type is one that needLocal lists, it builds records
 * from locally stored upload collections instead. getStudyTimes passes a stored count straight
 * through.
 */
package elearning.base.course.more.studyrecord.manager;

import android.content.Context;

import elearning.base.course.more.studyrecord.db.DatabaseAction;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.URecordColl;
import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.DateUtil;
import utils.main.util.ListUtil;

public class DRecordManager {

    /**
     * 下载 DRecords 同步到本地。
     */
    public static boolean downloadDRecords(Context context, final String courseId) {
        // Becomes false only when the HTTP response is not OK; a reply with a nonzero HR or a
        // parse failure still returns true with nothing stored.
        boolean result = true;

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UFSUrlHelper.getdownloadRecordUrl(),
                new UFSParams(UFSParams.ParamType.JSON, generateParams(courseId)));

        if (responseInfo.isResponseOK()) {
            List<DRecord> dRecords = parse(responseInfo.responseString);
            // A null list (nonzero HR) and an empty list both skip the insert, so existing rows
            // stay as they were.
            if (dRecords != null && dRecords.size() != 0) {
                DatabaseAction.getInstance(context).insertDRecords(dRecords);
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 获取一个课程的 {@link DRecord}。
     * 
     * @param courseId
     */
    public static List<DRecord> getDRecords(Context context, final String courseId) {

        List<DRecord> dRecords = new DatabaseAction(context).getDRecordsByCouseId(courseId);

        // Only the school types named in needLocal fall back; for example, ZGDZ with no stored
        // rows gets records built from upload collections, while other schools get the empty list
        // unchanged.
        if (ListUtil.isEmpty(dRecords) && needLocal()) {
            dRecords = getDRecordsFromLocal(context, courseId);
        }

        return dRecords;
    }

    /**
     * 和上面不同的是，这个是针对某些不提供某些接口的学校的。 此时，直接使用本地存储的数据。
     */
    public static List<DRecord> getDRecordsFromLocal(Context context, String courseId) {
        URecordCollManager manager = new URecordCollManager();
        // Passes true to getURecordColls, unlike the static URecordCollManager.getURecordColls,
        // which passes false.
        List<URecordColl> uRecordColls = manager.getUpdatedURecordColls(context, courseId);

        return ChangeURecordColls2DRecords(uRecordColls);
    }

    /**
     * 将 URecordColls 转换为 DRecord。
     */
    private static List<DRecord> ChangeURecordColls2DRecords(List<URecordColl> uRecordColls) {

        // Copies only type, title, node id, course id, version and duration, so studyTimes,
        // lastStudyTime and timeNode keep their DRecord defaults.
        List<DRecord> drecords = new ArrayList<DRecord>();

        for (URecordColl uRecordColl : uRecordColls) {
            DRecord dRecord = new DRecord();
            dRecord.courseWareType = uRecordColl.courseWareType;
            dRecord.title = uRecordColl.title;
            dRecord.nid = uRecordColl.nid;
            dRecord.courseId = uRecordColl.courseId;
            dRecord.courseVersion = uRecordColl.courseVersion;
            dRecord.courseWareType = uRecordColl.courseWareType;
            dRecord.duration = uRecordColl.duration;
            drecords.add(dRecord);
        }

        return drecords;
    }

    /**
     * 获取 本地存储的 学习次数。
     * 
     * @param context
     * @param courseId 课程
     * @param type 课件类型
     * @return
     */
    public static int getStudyTimes(Context context, String courseId, String type) {
        return DatabaseAction.getInstance(context).getStudyTime(courseId, type);
    }

    private static List<BasicNameValuePair> generateParams(String courseId) {
        List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();

        // When logged out, the list stays empty: neither a session key nor a course code is sent.
        if (!App.isLogout()) {
            paramList.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));

            // courseId 可以为空。
            if (courseId != null) {
                paramList.add(new BasicNameValuePair("CourseCode", courseId));
            }
        }
        return paramList;
    }

    private static List<DRecord> parse(String responseString) {
        List<DRecord> dRecords = new ArrayList<DRecord>();

        JSONObject returnObject;
        try {
            returnObject = new JSONObject(responseString);
            // A nonzero HR yields null, which callers can tell apart from the empty list returned
            // when Data has no entries.
            if (returnObject.getInt("HR") != 0) {
                dRecords = null;
            } else {
                JSONArray jsonArray = returnObject.getJSONArray("Data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Course-level fields are copied onto each node's record, so the nested lists
                    // are flattened; two courses with 3 and 2 nodes give 5 records.
                    JSONArray nodeRecordList = jsonObject.getJSONArray("NodeRecordList");
                    for (int j = 0; j < nodeRecordList.length(); j++) {
                        JSONObject node = nodeRecordList.getJSONObject(j);
                        DRecord dRecord = new DRecord();
                        dRecord.courseId = jsonObject.getString("CourseCode");
                        dRecord.courseName = jsonObject.getString("CourseName");
                        dRecord.courseVersion = jsonObject.getString("CourseVersion");

                        dRecord.courseWareType = node.getString("CourseWareType");
                        dRecord.duration = node.getInt("NodeDuration");
                        dRecord.nid = node.getString("NodeId");
                        dRecord.title = node.getString("NodeTitle");
                        dRecord.requiredTime = node.getInt("RequiredTime");
                        // The server's date string is converted to a long before it is stored in
                        // lastStudyTime.
                        dRecord.lastStudyTime = DateUtil.transServerData2Long(node.getString("LastStudyTime"));
                        dRecord.studyTimes = node.getInt("NodeStudyTimes");

                        // Only TJDX reads IsEffective and TimeNode; for other schools these fields
                        // keep their defaults.
                        if (App.schoolType == App.SchoolType.TJDX) {
                            dRecord.isEffective = node.getInt("IsEffective");
                            dRecord.timeNode = node.getInt("TimeNode");
                        }

                        dRecords.add(dRecord);
                    }
                }
            }
        } catch (Exception e) {
            // Any missing key or malformed JSON stops parsing, and the records built so far are
            // returned; this is an empty list if HR itself could not be read.
            e.printStackTrace();
        }

        return dRecords;
    }

    private static boolean needLocal() {
        return (App.schoolType == App.SchoolType.ZGDZ
                || App.schoolType == App.SchoolType.SXSF
                || App.schoolType == App.SchoolType.JLDX);
    }
}
