/*
 * Posts a reply to a topic. sendPost and sendAnswer both call postEvent, which sends the session
 * key, title, content, board id and topic id as JSON. parseJson reads the reply's boolean Data
 * field as the result. A logged-out user, a non-OK response or an unparsable reply all end as
 * false.
 */
package elearning.base.course.bbs.manager;

import android.content.Context;

import elearning.common.App;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.connection.http.url.UFSUrlHelper;
import utils.main.util.LogUtil;

/**
 * 回复帖子
 */
public class ReplyTopicManager {
    /**
     * send post to server
     *
     * @return Boolean
     */
    public boolean sendPost(Context context,String topicId,String title, String content, String postId) {
        // The topic id goes out as TopicId and the last argument as BoardId.
        String response = postEvent(context,topicId,title,content, postId);
        return parseJson(response);
    }


    /**
     * send answer to server
     */
    public boolean sendAnswer(Context context,String topicId,String title,String answer, String id) {
        // Sends the same request as sendPost, with the answer text as Content.
        String response = postEvent(context, topicId,title,answer, id);
        return parseJson(response);
    }

    /**
     * hand reply topic event to server
     */
    public String postEvent(Context context,String topicId,String title,String content, String id) {
        String responseString = null;
        // No request is sent while logged out; null then flows to parseJson, which returns false.
        if (!App.isLogout()) {

            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("SessionKey",  App.getUser().getSessionKey()));
            params.add(new BasicNameValuePair("Title", title));
            params.add(new BasicNameValuePair("Content", content));
            params.add(new BasicNameValuePair("BoardId", id));
            params.add(new BasicNameValuePair("TopicId", topicId));
            ResponseInfo responseInfo = CSInteraction.getInstance().post(
                    UFSUrlHelper.getUploadReplyUrl(),
                    new UFSParams(UFSParams.ParamType.JSON, params));

            if (responseInfo.isResponseOK()) {
                responseString = responseInfo.responseString;
            }
        }
        return responseString;
    }

    /**
     * parser response information,if response ok ,return createResult is true.
     */
    public boolean parseJson(String response) {
        boolean result = false;
        try {
            // A null or malformed response throws here before anything is logged, and the catch
            // leaves result false.
            JSONObject json = new JSONObject(response);
            LogUtil.e(ReplyTopicManager.class.getName(), response);
            // Data must be a JSON boolean; a missing value or one of another type throws and is
            // caught.
            result = json.getBoolean("Data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
