/*
 * Tells the line service that the user has read one notification, then turns the reply into a
 * success flag. Callers pass the notification id under "id" in a Bundle; getResponseString posts
 * it with App.qyffId, and parse reads the integer "hr" from the reply. getInstance hands out one
 * shared instance, though the constructor is also public.
 */
package elearning.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.framework.common.connection.AbstractManager;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;
import utils.main.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 请求服务器，更新推送列表
 */
public class LineMsgUpdateManager extends AbstractManager<Boolean> {

    private static LineMsgUpdateManager instance;

    public static synchronized LineMsgUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new LineMsgUpdateManager(context);
        }
        return instance;
    }

    public LineMsgUpdateManager(Context context) {
        super(context);
    }

    private static String UPDATE_URL = LineMessageManager.LINE_HOST + "/lineService/readUserNotification";

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("qyffUserId", App.qyffId + ""));
        // The id is read as a string, so callers must put it with putString, as the detail page
        // does.
        params.add(new BasicNameValuePair("notificationId", bundle.getString("id")));
        ResponseInfo info = CSInteraction.getInstance().post(UPDATE_URL,new UFSParams(UFSParams.ParamType.JSON,params));
        // A non-OK reply falls back to whatever the base class getResponseString returns.
        return info.isResponseOK() ? info.responseString : super.getResponseString(bundle);
    }

    // 更新"已读"标识，hr 为 0 表示成功
    @Override
    protected Boolean parse(String responseString) {
        boolean flag;
        try {
            JSONObject json = new JSONObject(responseString);
            // Example: {"hr":0} gives true, {"hr":1} gives false, and a null or malformed reply
            // throws inside the try and gives false.
            int hr = ParserJSONUtil.getInt("hr", json);
            flag = hr == 0;
        } catch (Exception ex) {
            flag =  false;
        }
        return flag;
    }
}
