/*
 * Posts one user feedback entry as JSON to the feedback upload URL and returns whether the server
 * reported success.
 */
package elearning.entity;

import elearning.base.common.App;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ReqParams;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import elearning.conn.QingShuHelperUrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FeedbackManager {

    /**
     * 发送post请求
     */
    public static boolean sendPost(String content, int type) {
        String url = QingShuHelperUrlHelper.getUploadUserFeedbackUrl();
        List<BasicNameValuePair> pairs = new ArrayList<>();
        // The user id comes from App.qyffId, and the feedback text is sent under the "Title" key
        // together with the numeric type.
        pairs.add(new BasicNameValuePair("UserId", App.qyffId + ""));
        pairs.add(new BasicNameValuePair("TypeId", type + ""));
        pairs.add(new BasicNameValuePair("Title", content));
        ResponseInfo response = CSInteraction.getInstance().post(url, new ReqParams(UFSParams.ParamType.JSON, pairs));
        return response.isResponseOK();
    }

}
