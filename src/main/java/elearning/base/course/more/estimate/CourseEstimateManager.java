/*
 * Fetches the current course's evaluation items from the server, parses them, and keeps two
 * per-course caches in UserReqCache: the raw response JSON, and a history of each item's score
 * plus a memo. get tries the network first and falls back to the cached raw JSON when the request
 * yields nothing, then overlays saved scores on the parsed items through init; save writes the
 * scores back. submit serializes the items with the session and course ids and posts them. Each
 * cache namespace is a tag plus App.getCurCourseId(), so calls must run while the intended course
 * is current.
 */
package elearning.base.course.more.estimate;

import android.content.Context;
import android.text.TextUtils;

import elearning.base.course.matetial.Param;
import elearning.common.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.cache.UserReqCache;

/**
 * 课程评价数据管理类
 */
public class CourseEstimateManager
{
    /**
     * Namespace prefix for the raw server JSON; for a course id of "42" the namespace is
     * "CourseEstimate42".
     */
    public static final String COURSE_ESTIMATE_TAG = "CourseEstimate";// 数据缓存标识
    /**
     * Namespace prefix for saved per-item scores (keyed by item id) and the memo (key "memo").
     */
    public static final String COURSE_ESTIMATE_HISTORY_TAG = "CourseEstimateHistory";// 历史数据标识


    // =============================初始化===================================


    /**
     * 检索课程评价数据信息
     *
     * @return
     */
    public CourseEstimate get(Context context)
    {
        CourseEstimate courseEstimate = null;
        // A null result means the user is logged out or the request failed, which selects the
        // cache fallback below.
        String jsonStr = getFromNetwork();

        if (jsonStr == null)
        {
            // Offline path: parse the last successful response for this course; with nothing
            // cached, parse fails and the result is null.
            jsonStr = UserReqCache.get(COURSE_ESTIMATE_TAG + App.getCurCourseId(), "COURSE_ESTIMATE_TAG", null);
            courseEstimate = parse(jsonStr);
        }
        else
        {
            // Caches the fresh response before parsing, so a later offline call can rebuild the
            // same items.
            UserReqCache.put(COURSE_ESTIMATE_TAG + App.getCurCourseId(), "COURSE_ESTIMATE_TAG", jsonStr);
            // Overlays any scores saved earlier, then stores the merged scores so the history
            // holds an entry for every current item id.
            courseEstimate = init(context, parse(jsonStr));
            save(context, courseEstimate);
        }

        // Runs the overlay on both paths; returns null when parsing produced no items.
        return init(context, courseEstimate);
    }

    /**
     * 检索课程评价数据信息
     *
     * @return
     */
    private String getFromNetwork()
    {
        String jsonStr = null;
        // Skips the request entirely when logged out, leaving the result null.
        if (!App.isLogout())
        {
            Param params = new Param();
            params.add("SessionKey", App.getUser().getSessionKey());
            ResponseInfo responseinfo = CSInteraction.getInstance().post(UFSUrlHelper.getCourseEstimateUrl(), new UFSParams(UFSParams.ParamType.JSON, params.getParams()));
            // Only an OK response is kept; any other outcome returns null, just as the logged-out
            // case does.
            if (responseinfo.isResponseOK())
            {
                jsonStr = responseinfo.responseString;
            }
        }
        return jsonStr;
    }


    /**
     * 提交课程评价数据
     *
     * @return
     */
    public boolean submit(CourseEstimate courseEstimate)
    {
        if (!App.isLogout())
        {
            // Returns true only for an OK response; a logged-out user or a failed post both yield
            // false.
            ResponseInfo responseinfo = CSInteraction.getInstance().post(UFSUrlHelper.getCommitCourseEstimate(), new UFSParams(UFSParams.ParamType.JSON, getSubmitJsonStr(courseEstimate)));
            if (responseinfo.isResponseOK())
            {
                return true;
            }
        }
        return false;
    }


    /**
     * 存储当前状态
     *
     * @param courseEstimate
     */
    public void save(Context context, CourseEstimate courseEstimate)
    {
        // Does nothing for null input or an estimate without items, so it can be called before
        // loading has finished.
        if (courseEstimate == null
                || courseEstimate.courseEstimateItems == null)
        {
            return;
        }

        for (int i = 0; i < courseEstimate.courseEstimateItems.length; i++)
        {
            CourseEstimateItem item = courseEstimate.courseEstimateItems[i];
            // Stores each item's score under its id within this course's history namespace,
            // overwriting older values.
            UserReqCache.putInt(COURSE_ESTIMATE_HISTORY_TAG + App.getCurCourseId(), item.id, item.score);
        }
        UserReqCache.put(COURSE_ESTIMATE_HISTORY_TAG + App.getCurCourseId(), "memo", courseEstimate.memo);
    }

    /**
     * 初始化缓存
     *
     * @param courseEstimate
     * @return
     */
    private CourseEstimate init(Context context, CourseEstimate courseEstimate)
    {
        if (courseEstimate == null
                || courseEstimate.courseEstimateItems == null)
        {
            return null;
        }

        for (int i = 0; i < courseEstimate.courseEstimateItems.length; i++)
        {
            CourseEstimateItem item = courseEstimate.courseEstimateItems[i];
            // -1 is the "never saved" default; any stored value, including 0, replaces the parsed
            // score.
            int score = UserReqCache.getInt(COURSE_ESTIMATE_HISTORY_TAG + App.getCurCourseId(), item.id + "", -1);
            // 供用户修改
            if (score != -1)
            {
                item.score = score;
            }
        }
        UserReqCache.get(COURSE_ESTIMATE_HISTORY_TAG + App.getCurCourseId(), "memo", "");
        return courseEstimate;
    }

    /**
     * 解析数据，生成获取
     *
     * @param jsonStr
     * @return
     */
    private CourseEstimate parse(String jsonStr)
    {
        CourseEstimate courseEstimate;
        CourseEstimateItem[] items = null;
        try
        {
            // Any exception in this block (malformed text, a missing "Data", "EstimateList" or
            // field) is caught below and yields a null estimate.
            JSONObject jobj = new JSONObject(jsonStr);
            jobj = jobj.getJSONObject("Data");
            if (jobj != null)
            {
                JSONArray jarry = jobj.getJSONArray("EstimateList");
                // On a mid-array failure the partly filled array is discarded in the catch below.
                items = new CourseEstimateItem[jarry.length()];
                for (int i = 0; i < jarry.length(); i++)
                {
                    CourseEstimateItem item = new CourseEstimateItem();
                    jobj = jarry.getJSONObject(i);

                    item.id = jobj.getString("EntryId");
                    item.paramContent = jobj.getString("Content");
                    // A TotalScore of 0 marks an item that takes a text memo instead of a rating.
                    item.totalScore = jobj.getInt("TotalScore");

                    items[i] = item;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            items = null;
        }

        // An empty EstimateList is treated like a parse failure, so callers only see null or an
        // estimate with at least one item.
        if (items == null || items.length == 0)
        {
            courseEstimate = null;
        }
        else
        {
            courseEstimate = new CourseEstimate();
            courseEstimate.courseEstimateItems = items;
            courseEstimate.memo = "";
        }

        return courseEstimate;
    }

    /**
     * 从实体中获取提交的josn串
     *
     * @param courseEstimate
     * @return
     */
    private String getSubmitJsonStr(CourseEstimate courseEstimate)
    {
        JSONObject jobject = new JSONObject();
        try
        {
            // Request body shape: {SessionKey, CourseId, optional QsxtStudentId and QsxtSchoolId,
            // Param: [{Id, Score, Memo}, ...]}.
            jobject.put("SessionKey", App.getUser().getSessionKey());
            jobject.put("CourseId", App.getCurCourseId());

            // Both ids are sent together, and only when neither is empty; if either is missing,
            // both are left out.
            if (!TextUtils.isEmpty(App.getStudentId()) && !TextUtils.isEmpty(App.getSchoolId()))
            {
                jobject.put("QsxtStudentId", App.getStudentId());
                jobject.put("QsxtSchoolId", App.getSchoolId());
            }

            JSONArray jarray = new JSONArray();
            int i = 0;
            for (CourseEstimateItem item : courseEstimate.courseEstimateItems)
            {
                JSONObject jo = new JSONObject();
                jo.put("Id", item.id);
                jo.put("Score", item.score);
                jo.put("Memo", item.memo);
                // Explicit index keeps array order identical to the item order.
                jarray.put(i++, jo);
            }

            jobject.put("Param", jarray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // If a put throws, the fields added before the failure are still sent.
        return jobject.toString();
    }
}
