/*
 * Fetches one page of discussion posts for a course and turns the response into a TopicList.
 * getParams picks the school, student, course and paging entries out of the request bundle.
 * parseData reads the total count and maps each "postInfos" element to a Topic through an
 * anonymous JsonArrayParser. Everything else about the request is inherited from
 * GetTopicListManager.
 */
package elearning.qsxt.train.ui.course.qanda.manager.discuss;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.train.ui.common.parser.JsonArrayParser;
import elearning.qsxt.train.ui.course.qanda.manager.GetTopicListManager;
import elearning.qsxt.train.ui.course.qanda.model.Topic;
import elearning.qsxt.train.ui.course.qanda.model.TopicList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDiscussListManager extends GetTopicListManager {

    private static final String TAG = GetDiscussListManager.class.getSimpleName();

    public GetDiscussListManager(Context context) {
        // TAG, the simple class name, is the value handed to the superclass constructor.
        super(context, TAG);
    }

    @Override
    protected List<BasicNameValuePair> getParams( Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "courseId");
        addParam(bundle, params, "pageIndex");
        addParam(bundle, params, "pageSize");
        return params;
    }

    @Override
    protected TopicList parseData( JSONObject data) throws JSONException {
        TopicList result = new TopicList();
        // A null data object yields an empty TopicList with its default values. Once data is
        // present, a missing "totalCount" or "postInfos" throws JSONException to the caller.
        if (data != null) {
            result.setTotalCount(data.getInt("totalCount"));
            JSONArray list = data.getJSONArray("postInfos");
            JsonArrayParser<Topic> parser = new JsonArrayParser<Topic>() {
                @Override
                protected Topic parseItem( JSONObject item) throws JSONException {
                    Topic appItem = new Topic();
                    appItem.setId(item.getInt("id"));
                    appItem.setCourseId(item.getInt("courseId"));
                    appItem.setTitle(item.getString("title"));
                    appItem.setContent(item.getString("content"));
                    appItem.setAuthorId(item.getInt("authorId"));
                    appItem.setAuthorType(item.getInt("authorType"));
                    appItem.setAuthorName(item.getString("authorName"));
                    appItem.setCreatedTime(item.getLong("createdTime"));
                    appItem.setReplyNum(item.getInt("replyNum"));
                    appItem.setViewNum(item.getInt("viewNum"));
                    appItem.setAgreeNum(item.getInt("agreeNum"));
                    appItem.setLastReplyer(item.getString("lastReplierName"));
                    appItem.setLastUpdated(item.getLong("lastReplyTime"));
                    return appItem;
                }
            };
            result.setTopicList(parser.parse(list));
        }
        return result;
    }
}
