/*
 * Tracks one study session at a time in static state. createURecord opens a session for a
 * courseware branch. saveURecord stamps its end time and stores it through DatabaseAction.
 * resetRecord either restarts timing under a new guid or discards the session. uploadURecords
 * later reads stored records, posts each eligible one as JSON and marks it uploaded; ineligible
 * records are marked uploaded without being posted. saveURecord sets startTime to 0, so a second
 * save stores nothing until resetRecord(true) or a new record starts the timer again.
 */
package elearning.base.course.more.studyrecord.manager;

import android.content.Context;

import elearning.base.course.courseware.Branch;
import elearning.base.course.more.studyrecord.db.DatabaseAction;
import elearning.base.course.more.studyrecord.model.URecord;
import elearning.common.App;
import elearning.common.framework.common.db.patch.DZKDPatch;
import elearning.common.framework.common.db.patch.DZKDPatchManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.DateUtil;
import utils.main.util.cache.KeyUtil;
import utils.main.util.cache.UserCache;

public class URecordManager {

    /**
     * The open session. It is null before the first createURecord and after resetRecord(false); a
     * startTime of 0 means it has already been saved.
     */
    public static URecord currentURecord = null;
    public static Branch currentBranch;

    /**
     * 创建 URecord。
     */
    public static void createURecord(Branch branch) {
        // Set on every call, even when no record is created; getPosition reads it when saving for
        // TJDX.
        currentBranch = branch;

        String nid = branch.id;
        String courseWareType = branch.courseWareType;
        String title = branch.title;

        // 1. 检查是否需要记录。
        if (nid != null && courseWareType != null) { // 需要记录
            try {
                // 2. 重新创建记录
                if (((App.schoolType == App.SchoolType.DZKD || App.schoolType == App.SchoolType.DZKD_HC || App.schoolType == App.SchoolType.SXSF) && !courseWareType.equals("kcjs"))
                        || (App.schoolType == App.SchoolType.XNJD && courseWareType.equals("jbxx"))) {
                    // nothing, 这些学校只记录 kcjs，XNJD 不记录 jbxx
                } else {
                    // 上次的记录除了时长其他任何更改都不会出现更新了，所以这边要做个判断，不然会重置时长
                    if (!(currentURecord != null && currentURecord.nid.equals(nid))) {
                        currentURecord = new URecord();
                        currentURecord.courseId = App.getCurCourseId();
                        currentURecord.courseWareType = courseWareType;
                        currentURecord.nid = nid;
                        if (!App.isLogout()) {
                            // ZGDZ and HZSF store the user's id and other schools store the login
                            // id; when logged out, studentId stays null.
                            if (App.schoolType == App.SchoolType.ZGDZ || App.schoolType == App.SchoolType.HZSF) {
                                currentURecord.studentId = App.getUser().getId();
                            } else {
                                currentURecord.studentId = App.getUser().getLoginId();
                            }
                        }
                        currentURecord.title = title;
                        currentURecord.startTime = new Date().getTime();

                        // For XNJD the guid is the start time in milliseconds written as a decimal
                        // string; every other school gets a random UUID.
                        if (App.schoolType == App.SchoolType.XNJD) {
                            currentURecord.guid = "" + currentURecord.startTime;
                        } else {
                            currentURecord.guid = "" + UUID.randomUUID();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveURecord(Context context) {
        // A startTime of 0 means there is no open session, so nothing is written.
        if (currentURecord != null && currentURecord.startTime != 0) {
            currentURecord.endTime = new Date().getTime();
            // A session whose end time is not after its start time is dropped, but startTime is
            // still cleared below.
            if (currentURecord.startTime < currentURecord.endTime) {
                if (App.schoolType == App.SchoolType.TJDX) {
                    // The cached player position is in milliseconds and is stored as seconds; for
                    // example, 90500 becomes 90.
                    currentURecord.timeNode = getPosition() / 1000;
                }
                DatabaseAction.getInstance(context).insertURecord(currentURecord);
            }
            // Marks the session closed so that a repeated save does not insert it a second time.
            currentURecord.startTime = 0;
        }
    }

    private static int getPosition() {
        int pos = 0;
        if (currentBranch == null) {
            pos = 0;
        } else {
            // The key combines "SlidePlayer", the course id (empty when there is no current
            // course), the branch id and the branch content, and reads the position cached under
            // that key.
            String key = KeyUtil.genKey("SlidePlayer", App.getCurrentCourse() == null ? "" : App.getCurCourseId(), currentBranch.id, currentBranch.content);
            pos = UserCache.getInt(key);
        }

        return pos;
    }

    public static void resetRecord(boolean isReset) {
        if (isReset) {
            if (currentURecord != null) {
                // Restarts timing under a fresh guid, so the next save becomes a separate row
                // under the upload table's (nid, guid) key.
                currentURecord.startTime = new Date().getTime();
                currentURecord.endTime = 0;
                currentURecord.guid = "" + UUID.randomUUID();
            }
        } else {
            // Discards the session, so the next createURecord builds a fresh record even for the
            // same node.
            currentURecord = null;
        }
    }

    public static boolean isTimeoutRecord() {
        // True once the open session has lasted at least 2 × 60 × 1000 = 120000 ms, that is two
        // minutes.
        return currentURecord != null && currentURecord.startTime != 0 && (new Date().getTime() - currentURecord.startTime >= 2 * 60 * 1000);
    }

    /**
     * @param context
     * @param courseId 特定课程Id，如果为null 上传所有的。
     * @return 上传结果。
     */
    public static boolean uploadURecords(Context context, String courseId) {
        boolean uploaded = true;

        // 当courseId == null时， 上传所有的课程id
        List<URecord> uRecords = new ArrayList<URecord>();
        // A null course id selects the stored records of every course.
        if (courseId == null) {
            uRecords = DatabaseAction.getInstance(context).getAllURecords();
        } else {
            uRecords = DatabaseAction.getInstance(context).getURecordsByCouseId(courseId);
        }

        for (URecord uRecord : uRecords) {
            // Because && short-circuits, once one upload fails the remaining records are not
            // attempted in this call.
            uploaded = uploaded && uploadURecord(context, uRecord);
        }

        return uploaded;
    }

    /**
     * @return 上传结果。不符合条件的 uRecord 直接标记为已上传。
     */
    private static boolean uploadURecord(Context context, URecord uRecord) {
        boolean uploaded = true;

        // An ineligible record is marked uploaded so that later runs never post it.
        if (!isURecordAvailable(context, uRecord)) {
            DatabaseAction.getInstance(context).markURecordToUploaded(uRecord);
        } else { // 正常：可以上传
            String params = generalUploadJsonString(uRecord);

            ResponseInfo responseInfo = CSInteraction.getInstance().post(UFSUrlHelper.getUploadRecordUrl(), new UFSParams(UFSParams.ParamType.JSON, params));

            if (responseInfo.isResponseOK()) {
                DatabaseAction.getInstance(context).markURecordToUploaded(uRecord);
            } else {
                uploaded = false;
            }
        }

        return uploaded;
    }

    private static boolean isURecordAvailable(Context context, URecord uRecord) {
        boolean result = false;

        // A record is eligible only if its end time is after its start time and its node id does
        // not start with "Activity_"; JSKF records are exempt from the prefix check.
        if (uRecord.startTime < uRecord.endTime
                && (!uRecord.nid.startsWith("Activity_")
                || App.schoolType == App.SchoolType.JSKF/* JSKF 的活动也需要记录 */)) {

            result = true;

            // For DZKD, a record also needs its node id to equal some patch's newContentId for its
            // course; with no patches, the record is ineligible.
            if (App.schoolType == App.SchoolType.DZKD) {
                List<DZKDPatch> dzkdPatchs = DZKDPatchManager.getInstance(context).getPatchsByCourseId(uRecord.courseId);
                result = false;
                if (dzkdPatchs != null) {
                    for (DZKDPatch patch : dzkdPatchs) {
                        if (patch.newContentId.equals(uRecord.nid)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    public static String generalUploadJsonString(URecord uRecord) {
        String params = null;

        try {
            if (!App.isLogout()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("SessionKey", App.getUser().getSessionKey());
                jsonObject.put("CourseCode", uRecord.courseId);
                jsonObject.put("NodeId", uRecord.nid);

                if (App.schoolType == App.SchoolType.TJDX) {
                    // Duration is in seconds and is also written back onto the record; for
                    // example, start 1000 and end 61000 give 60.
                    uRecord.duration = (int) (uRecord.endTime - uRecord.startTime) / 1000;
                    jsonObject.put("Duration", uRecord.duration);
                    jsonObject.put("TimeNode", uRecord.timeNode);
                } else {
                    // Non-TJDX schools send start and end as date strings; JSKF leaves out the
                    // guid, courseware type, network type and version.
                    jsonObject.put("ClientType", uRecord.clientType);
                    jsonObject.put("StartTime", longToUploadDate(uRecord.startTime));
                    jsonObject.put("EndTime", longToUploadDate(uRecord.endTime));

                    if (App.schoolType != App.SchoolType.JSKF) {
                        jsonObject.put("GuidId", uRecord.guid);
                        jsonObject.put("CourseWareType", uRecord.courseWareType);
                        jsonObject.put("NetworkType", uRecord.networkType);
                        jsonObject.put("CourseVersion", uRecord.courseVersion);
                    }
                }

                params = jsonObject.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when the user is logged out or building the JSON fails.
        return params;
    }

    private static String longToUploadDate(long longDatetime) {
        return DateUtil.getDateTimeFromMillis(longDatetime);
    }

    /**
     * Uses the same course selection as uploadURecords but only returns the records, without
     * uploading them.
     */
    public static List<URecord> getURecords(Context context, String courseId) {
        List<URecord> uRecords = new ArrayList<URecord>();
        if (courseId == null) {
            uRecords = DatabaseAction.getInstance(context)
                    .getAllURecords();
        } else {
            uRecords = DatabaseAction.getInstance(context)
                    .getURecordsByCouseId(courseId);
        }
        return uRecords;
    }
}
