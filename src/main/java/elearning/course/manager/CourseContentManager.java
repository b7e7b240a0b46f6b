/*
 * Fetches a course's content nodes for a given CourseId and session by posting JSON parameters to
 * the courseware-content URL. Each entry of Data.NodeList then becomes a CourseContent through
 * Gson. The superclass drives the pair: getResponseString supplies the raw text and parse turns it
 * into the list.
 */
package elearning.course.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.UrlAddress;
import elearning.course.model.CourseContent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class CourseContentManager extends AbstractManager<List<CourseContent>> {

    public CourseContentManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "SessionKey");
        addParam(bundle, params, "CourseId");

        ResponseInfo info = CSInteraction.getInstance().post(UrlAddress.getCoursewareContentUrl(), new ReqParams(UFSParams.ParamType.JSON, params));

        // When the post does not report success, the superclass version supplies the string
        // instead of the failed response body.
        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    @Override
    protected List<CourseContent> parse(String strResponse) {
        List<CourseContent> list;

        try {
            JSONObject object = new JSONObject(strResponse);
            JSONArray array = object.getJSONObject("Data").getJSONArray("NodeList");

            // An empty NodeList yields an empty list. A missing Data or NodeList key, or any node
            // Gson cannot map, throws, and the whole result becomes null rather than a partial
            // list.
            list = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.getJSONObject(i);

                String str = object1.toString();
                Gson gson = new Gson();
                CourseContent data = gson.fromJson(str, CourseContent.class);

                list.add(data);
            }

        } catch (Exception e) {
            list = null;
        }

        return list;
    }

}
