/*
 * Retrieves a page of news messages for the signed-in user. Nine bundle values are posted as JSON
 * to the message-list URL: session, paging, user type, and the student's batch, level, major, type
 * and center. The response's Data field becomes a single MessageModel. The superclass string joins
 * the login id and the class name with an underscore, so each login gets its own value.
 */
package elearning.course.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.App;
import elearning.common.UrlAddress;
import elearning.course.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class MessageListManager extends AbstractManager<MessageModel> {

    public MessageListManager(Context mContext) {
        super(mContext, App.getLoginId() + "_" + MessageListManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "SessionKey");
        // PageIndex and PageSize come from the caller's bundle. This class keeps no paging state,
        // so the caller must advance the page itself.
        addParam(bundle, params, "PageIndex");
        addParam(bundle, params, "PageSize");
        addParam(bundle, params, "UserType");
        addParam(bundle, params, "StudentBatch");
        addParam(bundle, params, "Level");
        addParam(bundle, params, "Major");
        addParam(bundle, params, "StudentType");
        addParam(bundle, params, "Center");

        ResponseInfo resp = CSInteraction.getInstance().post(UrlAddress.getMessageListUrl(), new ReqParams(UFSParams.ParamType.JSON, params));

        return resp.isResponseOK() ? resp.responseString : super.getResponseString(bundle);
    }

    @Override
    protected MessageModel parse(String strResponse) {
        MessageModel model;

        try {
            JSONObject object = new JSONObject(strResponse);
            Gson g = new Gson();
            // The whole page maps to one MessageModel rather than to a list, unlike
            // CourseListManager, which builds its list entry by entry.
            model = g.fromJson(object.getString("Data"), MessageModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed and yields null for the whole page.
            model = null;
        }

        return model;
    }
}
