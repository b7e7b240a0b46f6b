/*
 * Posts one user feedback entry to the server as JSON and reports whether the response was OK. The
 * current user's qyffId, the feedback type and the text are sent as UserId, TypeId and Title. The
 * feedback text itself travels under the Title key, and no separate content field is sent.
 */
package elearning.common.entity;

import elearning.common.App;
import elearning.common.conn.QingShuHelperUrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class FeedbackManager {
    public static boolean sendPost(String content, int type) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("UserId", "" + App.qyffId));
        list.add(new BasicNameValuePair("TypeId", "" + type));
        list.add(new BasicNameValuePair("Title", content));
        ResponseInfo info = CSInteraction.getInstance().post(
                QingShuHelperUrlHelper.getUploadUserFeedbackUrl(),
                new ReqParams(UFSParams.ParamType.JSON, list));
        return info.isResponseOK();
    }
}
