/*
 * Creates a new topic on a board. sendPost and sendAnswer both call postEvent, which posts the
 * session key, title, content and board id as JSON. parseJson then turns the reply's boolean Data
 * field into the result, and any failure along the way ends as false.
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
 * 创建帖子
 */
public class CreateTopicManager {
    /**
     * send post to server
     *
     * @return Boolean
     */
    public boolean sendPost(Context context,String title, String content, String postId) {
        // The last argument is sent as BoardId.
        String response = postEvent(context,title,content, postId);
        return parseJson(response);
    }


    /**
     * send answer to server
     */
    public boolean sendAnswer(Context context,String title,String answer, String id) {
        // Sends the same request as sendPost, with the answer text as Content and id as BoardId.
        String response = postEvent(context,title,answer, id);
        return parseJson(response);
    }

    /**
     * hand create topic event to server
     */
    public String postEvent(Context context,String title,String content, String id) {
        String responseString = null;
        // While logged out no request is sent and null is returned, which parseJson reports as
        // false.
        if (!App.isLogout()) {

                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("SessionKey", App.getUser().getSessionKey()));
                params.add(new BasicNameValuePair("Title", title));
                params.add(new BasicNameValuePair("Content", content));
                params.add(new BasicNameValuePair("BoardId", id));
                ResponseInfo responseInfo = CSInteraction.getInstance().post(
                        UFSUrlHelper.getUploadTopicUrl(),
                        new UFSParams(UFSParams.ParamType.JSON, params));

                // A non-OK response leaves responseString null.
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
            // A null or non-JSON response throws here and is caught, so the method returns false
            // without logging.
            JSONObject json = new JSONObject(response);
            LogUtil.e(CreateTopicManager.class.getName(), response);
            // A missing or non-boolean Data field also throws and leaves result false.
            result = json.getBoolean("Data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
