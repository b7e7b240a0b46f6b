/*
 * Creates a new forum topic. getJsonObjectFromBundle builds one JSON object from the school,
 * student, class, course, title and content values plus an imgPaths array of strings.
 * getResponseString posts that object's text to the post URL. parse reports true only when the
 * reply's hr field is 0, and gives false for any null, unparseable or non-zero response, so parse
 * itself never throws.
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

public class PostTopicManager extends AbstractManager<Boolean> {

    private static final String TAG = "PostTopicManager";

    public PostTopicManager(Context context) {
        super(context, TAG);
    }

    public PostTopicManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // The body is sent as a ready JSON string rather than as name-value pairs, so that
        // imgPaths can travel as a JSON array.
        JSONObject obj=getJsonObjectFromBundle(bundle);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.Forum.getPostUrl(), new ReqParams(UFSParams.ParamType.JSON, obj.toString()));

        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        }
        return super.getResponseString(bundle);
    }

    protected JSONObject getJsonObjectFromBundle(Bundle bundle){
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "classId");
        addParam(bundle, params, "courseId");
        addParam(bundle, params, "title");
        addParam(bundle, params, "content");
        JSONObject obj=getJsonObj(params);
        // When ListUtil.isEmpty reports the list empty, an empty array is still sent under
        // imgPaths.
        ArrayList<String> list=bundle.getStringArrayList("imgPaths");
        JSONArray array=new JSONArray();
        if(!ListUtil.isEmpty(list)){
            for(String img:list){
                array.put(img);
            }
        }
        try {
            obj.put("imgPaths",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Copies each pair into the object by name, so a repeated name keeps the last value. A
     * JSONException stops the loop and keeps the pairs added so far.
     */
    protected JSONObject getJsonObj( List<BasicNameValuePair> params){
        JSONObject jsonObject=new JSONObject();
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
        Boolean b=false;
        try {
            if(responseString == null){
                b = false;
            }else{
                JSONObject json = new JSONObject(responseString);

                // hr == 0 is the only success value; a missing hr throws and is caught below as
                // false.
                b = json.getInt("hr") == 0? true:false;
            }
        } catch (Exception e) {
            b=false;
        }
        return b;
    }
}
