/*
 * Fetches one page of replies to a forum post. getResponseString posts the school, student, post
 * id and paging values as JSON to the topic-detail URL. When that call is not OK, it returns the
 * base class's getResponseString result instead. parse converts data.replyInfoList into Reply
 * objects, so only the replies are returned and not the post itself. JSON errors are logged under
 * TAG and yield null.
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
import elearning.qsxt.train.ui.course.qanda.model.Reply;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopicDetailManager extends AbstractManager<List<Reply>> {
    private static final String TAG = "GetTopicDetailManager";

    public GetTopicDetailManager(Context context) {
        super(context, TAG);
    }

    public GetTopicDetailManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle,params,"schoolId");
        addParam(bundle,params,"studentId");
        addParam(bundle,params,"postId");
        addParam(bundle,params,"pageIndex");
        addParam(bundle,params,"pageSize");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.Forum.getTopicDetailUrl(), new ReqParams(UFSParams.ParamType.JSON, params));
        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        // A non-OK result is passed on from the base class, and parse handles whatever that
        // returns.
        return super.getResponseString(bundle);
    }
    @Override
    protected List<Reply> parse(String responseString) {
        List<Reply> list = null;
        try{
            if(null!=responseString){
                JSONObject json = new JSONObject(responseString);
                list = parseData(json.getJSONObject("data"));
            }
        } catch (JSONException e) {
            Log.e(TAG, e);
        }
        return list;
    }

    private List<Reply> parseData(JSONObject data) throws JSONException {
        // A null data object yields null. A missing replyInfoList makes getJSONArray throw, and
        // parse logs that before returning null.
        if(null==data || (null == data.getJSONArray("replyInfoList")))return null;

        return parseReplyList(data.getJSONArray("replyInfoList"));
    }

    /**
     * Each reply object must carry agreeNum, authorName, createdTime, content and id, and id is
     * kept as a string.
     */
    private List<Reply> parseReplyList(JSONArray jsonArray) throws JSONException {
        JsonArrayParser<Reply> parser = new JsonArrayParser<Reply>(){

            @Override
            protected Reply parseItem(JSONObject object) throws JSONException {
                Reply r = new Reply();
                r.setAgreeNum(object.getInt("agreeNum"));
                r.setAuthorName(object.getString("authorName"));
                r.setCreatedTime(object.getLong("createdTime"));
                r.setContent(object.getString("content"));
                r.setId(object.getString("id"));
                return r;
            }
        };

        return parser.parse(jsonArray);
    }
}
