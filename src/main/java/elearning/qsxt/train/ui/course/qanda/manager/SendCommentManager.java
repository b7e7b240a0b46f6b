/*
 * Sends a comment on a forum post. The school, student, post, parent and content values go as JSON
 * name-value parameters to the comment URL. parse returns true only when the reply's hr field is
 * 0.
 */
package elearning.qsxt.train.ui.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import elearning.qsxt.train.ui.common.url.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendCommentManager extends AbstractManager<Boolean> {

    public SendCommentManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // Unlike ReplyTopicManager, no image array or course id is sent, so plain name-value pairs
        // are enough.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle,params,"schoolId");
        addParam(bundle,params,"studentId");
        addParam(bundle,params,"postId");
        addParam(bundle,params,"parentId");
        addParam(bundle,params,"content");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.Forum.getCommentUrl(), new ReqParams(UFSParams.ParamType.JSON, params));
        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        return super.getResponseString(bundle);
    }
    @Override
    protected Boolean parse(String responseString) {
        Boolean b=false;
        try {
            if(responseString == null){
                b = false;
            }else{
                JSONObject json = new JSONObject(responseString);

                b = json.getInt("hr") == 0? true:false;
            }
        } catch (Exception e) {
            b=false;
        }
        return b;
    }
}
