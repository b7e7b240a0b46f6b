/*
 * Loads one page of forum topics for a class. getParams gathers school, student, class and paging
 * values from the Bundle, and getResponseString posts them as JSON to the topic-list URL,
 * returning null when the call is not OK. parse builds a TopicList carrying the server's
 * totalCount next to the page of Topic items, which BasicTopicListActivity unwraps before paging.
 * JSON errors are logged under TAG and give a null result. getParams and parseData are protected,
 * so subclasses can change the request fields or the item mapping.
 */
package elearning.qsxt.train.ui.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.parser.JsonArrayParser;
import elearning.qsxt.train.ui.common.url.UrlHelper;
import elearning.qsxt.train.ui.course.qanda.model.Topic;
import elearning.qsxt.train.ui.course.qanda.model.TopicList;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopicListManager extends AbstractManager<TopicList> {
    private static final String TAG = "GetTopicListManager";
    public GetTopicListManager(Context context) {
        super(context, TAG);
    }

    public GetTopicListManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params=getParams(bundle);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.Forum.getTopicListUrl(), new ReqParams(UFSParams.ParamType.JSON, params));
        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        // Null here is the failure signal: parse then returns a null TopicList, not an empty one.
        return null;
    }

    /**
     * classId is included here, unlike GetMyTopicListManager, which sends the same fields without
     * it.
     */
    protected List<BasicNameValuePair> getParams(Bundle bundle){
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle,params,"schoolId");
        addParam(bundle,params,"studentId");
        addParam(bundle,params,"classId");
        addParam(bundle,params,"pageIndex");
        addParam(bundle,params,"pageSize");
        return params;
    }
    @Override
    protected TopicList parse(String responseString) {
        TopicList topicList = null;
        try{
            if(null!=responseString){
                JSONObject json = new JSONObject(responseString);
                topicList = parseData(json.getJSONObject("data"));
            }
        } catch (JSONException e) {
            Log.e(TAG, e);
        }
        return topicList;
    }

    /**
     * Returns null for a null data object. Otherwise totalCount and the postInfos array must both
     * be present, or a JSONException reaches parse.
     */
    protected TopicList parseData(JSONObject data) throws JSONException {
        TopicList topicList=new TopicList();
        if(null==data)topicList=null;
        else{
            topicList.setTotalCount(data.getInt("totalCount"));
            JsonArrayParser<Topic> parser = new JsonArrayParser<Topic>(){

                @Override
                protected Topic parseItem(JSONObject object) throws JSONException {
                    Topic t = new Topic();
                    t.setId(object.getInt("id"));
                    t.setCourseId(object.getInt("courseId"));
                    // classId is required here: a missing key makes getString throw, whereas
                    // GetMyTopicListManager ignores that failure.
                    t.setClassId(object.getString("classId"));
                    t.setTitle(object.getString("title"));
                    t.setContent(object.getString("content"));
                    t.setAuthorId(object.getInt("authorId"));
                    t.setAuthorType(object.getInt("authorType"));
                    t.setAuthorName(object.getString("authorName"));
                    t.setCreatedTime(object.getLong("createdTime"));
                    t.setReplyNum(object.getInt("replyNum"));
                    t.setViewNum(object.getInt("viewNum"));
                    t.setAgreeNum(object.getInt("agreeNum"));
                    t.setLastReplyer(object.getString("lastReplierName"));
                    t.setLastUpdated(object.getLong("lastReplyTime"));
                    return t;
                }
            };

            // The total count is set before the items, so any TopicList returned from here has
            // both.
            topicList.setTopicList(parser.parse(data.getJSONArray("postInfos")));

        }
        return topicList;
    }
}
