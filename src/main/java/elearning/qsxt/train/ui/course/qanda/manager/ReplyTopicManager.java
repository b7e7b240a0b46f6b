/*
 * Posts a reply to a forum topic. getJsonObjectFromBundle collects the school, student, post,
 * parent, content and course values from the Bundle and adds an imgPaths JSON array.
 * getResponseString sends the resulting JSON text to the reply URL. parse returns true only when
 * the server's hr field is 0, and false for a null response, bad JSON or any other code. The
 * single-argument base constructor is used, so no tag is passed.
 */
package elearning.qsxt.train.ui.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.ListUtil;
import elearning.qsxt.train.ui.common.url.UrlHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyTopicManager extends AbstractManager<Boolean> {

    public ReplyTopicManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        JSONObject obj = getJsonObjectFromBundle(bundle);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.Forum.getReplyUrl(), new ReqParams(UFSParams.ParamType.JSON, obj.toString()));

        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        // When the post is not OK, the result comes from the base class's getResponseString
        // instead, and parse handles whatever that returns.
        return super.getResponseString(bundle);
    }

    /**
     * imgPaths is always written, as an empty array when ListUtil.isEmpty reports the list empty.
     * Any failure to add it is only printed.
     */
    protected JSONObject getJsonObjectFromBundle(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "postId");
        addParam(bundle, params, "parentId");
        addParam(bundle, params, "content");
        addParam(bundle, params, "courseId");
        JSONObject obj = getJsonObj(params);
        ArrayList<String> list = bundle.getStringArrayList("imgPaths");
        JSONArray array = new JSONArray();
        if (!ListUtil.isEmpty(list)) {
            for (String img : list) {
                array.put(img);
            }
        }
        try {
            obj.put("imgPaths", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Same mapping as in PostTopicManager but private: names become JSON keys with their string
     * values, and a later duplicate name overwrites an earlier one.
     */
    private JSONObject getJsonObj(List<BasicNameValuePair> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (BasicNameValuePair basicNameValuePair : params) {
                jsonObject.put(basicNameValuePair.getName(), basicNameValuePair.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected Boolean parse(String responseString) {
        Boolean b = false;
        try {
            if (responseString == null) {
                b = false;
            } else {
                JSONObject json = new JSONObject(responseString);

                // Success means hr equals 0; any exception while reading the reply is folded into
                // false.
                b = json.getInt("hr") == 0 ? true : false;
            }
        } catch (Exception e) {
            b = false;
        }
        return b;
    }
}
