/*
 * Tells the line service that one notification has been read and reports whether the server
 * accepted it. The notification id comes from the bundle's "id" string and is posted together with
 * the user's qyffId. A reply counts as success only when its hr field is 0.
 */
package elearning.common.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import utils.main.connection.AbstractManager;
import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

public class LineMsgUpdateManager extends AbstractManager<Boolean> {

    private static LineMsgUpdateManager instance;
    private static String UPDATE_URL = LineMessageManager.LINE_HOST
            + "/lineService/readUserNotification";

    /**
     * Creates one shared instance on the first call; the public constructor still allows separate
     * instances.
     */
    public static synchronized LineMsgUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new LineMsgUpdateManager(context);
        }
        return instance;
    }

    public LineMsgUpdateManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("qyffUserId", "" + App.qyffId));
        pairs.add(new BasicNameValuePair("notificationId", bundle
                .getString("id")));
        ResponseInfo info = CSInteraction.getInstance().post(UPDATE_URL,
                new UFSParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString
                : super.getResponseString(bundle);
    }

    @Override
    protected Boolean parse(String responseString) {
        boolean b = false;
        try {
            JSONObject object = new JSONObject(responseString);
            int hr = ParserJSONUtil.getInt("hr", object);
            b = hr == 0;
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

}
