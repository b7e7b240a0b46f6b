/*
 * Fetches one page of the current user's push notifications from the line service and leaves
 * parsing to the inherited LineMessageManager logic. A single shared instance is created lazily.
 * getResponseString builds the request from a Bundle and returns the raw reply, or null if the
 * reply is not OK.
 */
package elearning.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.base.common.App;
import elearning.base.framework.common.connection.http.CSInteraction;
import elearning.base.framework.common.connection.http.ResponseInfo;
import elearning.base.framework.common.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求服务器,返回推送列表的逻辑
 */
public class LineMsgGetterManager extends LineMessageManager {

    private static LineMsgGetterManager instance;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls ignore their
     * context and reuse the first one.
     */
    public static synchronized LineMsgGetterManager getInstance(Context context) {
        if (instance == null) {
            instance = new LineMsgGetterManager(context);
        }
        return instance;
    }

    private LineMsgGetterManager(Context context) {
        super(context);
    }

    private static String GET_URL = LINE_HOST + "/lineService/getUserNotification";

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("qyffUserId", ""+App.qyffId));
        // The bundle must carry "TypeId" and "PageIndex" as strings, while pageSize comes from the
        // inherited field.
        params.add(new BasicNameValuePair("typeId", bundle.getString("TypeId")));
        params.add(new BasicNameValuePair("pageSize", ""+pageSize));
        params.add(new BasicNameValuePair("pageIndex", bundle.getString("PageIndex")));
        ResponseInfo info = CSInteraction.getInstance().post(GET_URL,new UFSParams(UFSParams.ParamType.JSON,params));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<LineMessage> parse(String responseString){
        return super.parse(responseString);
    }

    @Override
    protected boolean canPushMsg() {
        // Answers true unconditionally to the inherited logic that asks this.
        return true;
    }
}
