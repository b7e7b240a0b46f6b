/*
 * Loads one page of forum topics from the my-post URL for a school and student. getParams gathers
 * school, student and paging values from the Bundle, and getResponseString posts them as JSON.
 * parse turns the reply into a TopicList holding the server's totalCount and the page of Topic
 * items. A non-OK call returns null, which parse maps to a null TopicList, and JSON errors are
 * logged under TAG and also give null. Unlike GetTopicListManager, no classId is sent, and classId
 * is optional in each item.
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

public class GetMyTopicListManager extends AbstractManager<TopicList> {
    /**
     * This tag text is the same as GetTopicListManager's, so log lines from both classes look
     * alike.
     */
    private static final String TAG = "GetTopicListManager";
    public GetMyTopicListManager(Context context) {
        super(context, TAG);
    }

    public GetMyTopicListManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params=getParams(bundle);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.Forum.getMyPostUrl(), new ReqParams(UFSParams.ParamType.JSON, params));
        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        // A non-OK response yields null here rather than the base class's result, and parse
        // returns null for it.
        return null;
    }

    /**
     * Protected so a subclass can change which request fields are sent.
     */
    protected List<BasicNameValuePair> getParams(Bundle bundle){
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle,params,"schoolId");
        addParam(bundle,params,"studentId");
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

    private TopicList parseData(JSONObject data) throws JSONException {
        // A null data object gives a null TopicList. Otherwise totalCount and postInfos are both
        // required, and a missing one throws to parse, which logs the error and returns null.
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
                    try {
                        // classId is optional for these posts: a failed read is swallowed and
                        // leaves classId unset, while every other field is required.
                        t.setClassId(object.getString("classId"));
                    }catch (Exception e){}
                    t.setTitle(object.getString("title"));
                    t.setContent(object.getString("content"));
                    t.setAuthorId(object.getInt("authorId"));
                    t.setAuthorType(object.getInt("authorType"));
                    t.setAuthorName(object.getString("authorName"));
                    // createdTime and lastReplyTime are read as longs; BasicTopicListActivity
                    // formats createdTime as milliseconds.
                    t.setCreatedTime(object.getLong("createdTime"));
                    t.setReplyNum(object.getInt("replyNum"));
                    t.setViewNum(object.getInt("viewNum"));
                    t.setAgreeNum(object.getInt("agreeNum"));
                    // The JSON key lastReplierName feeds setLastReplyer.
                    t.setLastReplyer(object.getString("lastReplierName"));
                    t.setLastUpdated(object.getLong("lastReplyTime"));
                    return t;
                }
            };

            topicList.setTopicList(parser.parse(data.getJSONArray("postInfos")));

        }
        return topicList;
    }
}
