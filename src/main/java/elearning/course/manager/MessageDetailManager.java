/*
 * Loads one news message by posting SessionKey and NewsId as JSON to the message-detail URL, then
 * maps the Data field of the response to a MessageDetail with Gson. The constructor's message id
 * goes into the string handed to the superclass, so managers for different messages get different
 * values there. The NewsId that is sent comes from the bundle, not from that constructor argument.
 */
package elearning.course.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.UrlAddress;
import elearning.course.model.MessageDetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ReqParams;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class MessageDetailManager extends AbstractManager<MessageDetail> {

    public MessageDetailManager(Context context, String messageId) {
        super(context, MessageDetailManager.class.getSimpleName() + "_" + messageId);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        addParam(bundle, params, "SessionKey");
        addParam(bundle, params, "NewsId");

        ResponseInfo resp = CSInteraction.getInstance().post(UrlAddress.getMessageDetailUrl(), new ReqParams(UFSParams.ParamType.JSON, params));

        return resp.isResponseOK() ? resp.responseString : super.getResponseString(bundle);
    }

    @Override
    protected MessageDetail parse(String strResponse) {
        MessageDetail model;

        try {
            JSONObject object = new JSONObject(strResponse);
            Gson gson = new Gson();
            // Data is read with getString and handed to Gson as text. A missing Data key throws
            // and ends in the catch below.
            model = gson.fromJson(object.getString("Data"), MessageDetail.class);
        } catch (Exception e) {
            // Failures are printed and produce null, so the caller has to handle a missing detail.
            e.printStackTrace();
            model = null;
        }

        return model;
    }
}
