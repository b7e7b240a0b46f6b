/*
 * Fetches and parses a class teaching schedule. getResponseString copies six request parameters
 * from a bundle, posts them as JSON to the schedule URL and returns the body only on a good
 * response. parse turns the body's data array into one CourseListItem per day, each holding its
 * Lesson list, and each lesson its knowledge points. An error in any required field fails the
 * whole parse, which then yields null.
 */
package elearning.qsxt.train.ui.courselist.teachschedule.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.parser.JsonArrayParser;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.course.knowledge.model.KnowledgePoint;
import elearning.qsxt.train.ui.courselist.teachschedule.common.GetClassScheduleListConstant.RequestParam;
import elearning.qsxt.train.ui.courselist.teachschedule.common.GetClassScheduleListConstant.RespParam;
import elearning.qsxt.train.ui.courselist.teachschedule.model.CourseListItem;
import elearning.qsxt.train.ui.courselist.teachschedule.model.Lesson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourselistManager extends AbstractManager<List<CourseListItem>> {

    private static final String TAG = "CourselistManager";

    /**
     * Uses the class tag as the manager key; CourseListLogic uses the other constructor with a key
     * per request.
     */
    public CourselistManager(Context activity) {
        super(activity, TAG);

    }

    public CourselistManager(Context activity, String key) {
        super(activity, key);
    }

    @Override
    protected String getResponseString(Bundle bundle) {

        List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();

        // Each RequestParam name is handed to addParam together with the bundle, in this fixed
        // order.
        addParam(bundle, nameValuePairList, RequestParam.STUDENT_ID);
        addParam(bundle, nameValuePairList, RequestParam.SCHOOL_ID);
        addParam(bundle, nameValuePairList, RequestParam.CLASS_ID);
        addParam(bundle, nameValuePairList, RequestParam.START_TIME);
        addParam(bundle, nameValuePairList, RequestParam.BEFORE_OR_AFTER);
        addParam(bundle, nameValuePairList, RequestParam.DAY_COUNT);

        ReqParams reqParams = new ReqParams(UFSParams.ParamType.JSON, nameValuePairList);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.GetTeachScheduleList(), reqParams);

        // A failed response gives null, which parse turns into a null list rather than an
        // exception.
        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;

        }
        return null;
    }

    @Override
    protected List<CourseListItem> parse(String json) {
        List<CourseListItem> courselist = null;
        // Catching every exception means a missing data array, a missing required field in any day
        // or lesson, or malformed text all end in a logged error and a null result, never a
        // partial list.
        try {
            if (json != null) {
                JSONObject jsonObj = new JSONObject(json);
                JSONArray data = jsonObj.getJSONArray("data");
                courselist = parseData(data);
            }
        } catch (Exception e) {
            Log.e(TAG, "parse", e);
        }
        return courselist;
    }

    private List<CourseListItem> parseData(JSONArray data) throws JSONException {
        JsonArrayParser<CourseListItem> parser = new JsonArrayParser<CourseListItem>() {
            @Override
            protected CourseListItem parseItem(JSONObject obj) throws JSONException {
                CourseListItem courseListItem = new CourseListItem();
                // date and teachScheduleList are both required; if either is missing, org.json
                // throws and the whole parse fails.
                courseListItem.setDate(obj.getLong(RespParam.DATE));
                courseListItem.setLessonList(parseTeachScheduleList(obj));

                return courseListItem;
            }
        };
        return parser.parse(data);
    }

    private List<Lesson> parseTeachScheduleList(JSONObject obj) throws JSONException {
        JsonArrayParser<Lesson> parser = new JsonArrayParser<Lesson>() {
            @Override
            protected Lesson parseItem(JSONObject obj) throws JSONException {
                Lesson lesson = new Lesson();
                // Every lesson field here is required: org.json's get methods throw when a key is
                // absent, so for example one lesson without address fails the entire list.
                lesson.setId(obj.getString(RespParam.ID));
                lesson.setClassId(obj.getString(RespParam.CLASS_ID));
                lesson.setClassName(obj.getString(RespParam.CLASS_NAME));
                lesson.setStartDate(obj.getLong(RespParam.START_DATE));
                lesson.setEndDate(obj.getLong(RespParam.END_DATE));
                lesson.setAddress(obj.getString(RespParam.ADDRESS));
                // Progress arrives as a double and is narrowed to float.
                lesson.setProgress((float) obj.getDouble(RespParam.PROGRESS));
                lesson.setHasPaied(obj.getBoolean(RespParam.HAS_PAIED));
                lesson.setKnowledgePointList(parseKnowledge(obj));

                return lesson;
            }
        };

        JSONArray teachScheduleList = obj.getJSONArray(RespParam.TEACH_SCHEDULE_LIST);

        return parser.parse(teachScheduleList);
    }

    private List<KnowledgePoint> parseKnowledge(JSONObject obj) throws JSONException {
        JsonArrayParser<KnowledgePoint> parser = new JsonArrayParser<KnowledgePoint>() {
            @Override
            protected KnowledgePoint parseItem(JSONObject obj)
                    throws JSONException {
                KnowledgePoint point = new KnowledgePoint();
                point.setId(obj.getString(RespParam.ID));
                point.setName(obj.getString(RespParam.NAME));
                return point;
            }
        };
        JSONArray knowledgeList;
        // The knowledge list is optional: when it is missing or not an array the lesson gets an
        // empty list instead of failing, though an error inside one of its items still propagates.
        try {
			knowledgeList = obj.getJSONArray(RespParam.KNOWLEDGE_POINT_LIST);
		} catch (Exception e) {
			return new ArrayList<KnowledgePoint>();
		}
        return parser.parse(knowledgeList);
    }
}
