/*
 * Fetches one page of a user's notifications of a given type as a lazily created singleton,
 * reusing LineMessageManager's parsing and per-user mark. The caller supplies TypeId and PageIndex
 * as strings in the bundle. The page size comes from the inherited pageSize field, which is 10
 * unless changed. This class ignores the user's push switch, and a failed request yields null
 * rather than the base fallback.
 */
package elearning.common.entity;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import utils.main.connection.http.CSInteraction;
import utils.main.connection.http.ResponseInfo;
import utils.main.connection.http.UFSParams;

public class LineMsgGetterManager extends LineMessageManager {

    private static LineMsgGetterManager instance;
    private static String GET_URL = LINE_HOST
            + "/lineService/getUserNotification";

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context argument.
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

    @Override
    protected boolean canPushMsg() {
        return true;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("qyffUserId", "" + App.qyffId));
        pairs.add(new BasicNameValuePair("typeId", bundle.getString("TypeId")));
        pairs.add(new BasicNameValuePair("pageSize", pageSize + ""));
        pairs.add(new BasicNameValuePair("pageIndex", bundle.getString("PageIndex")));
        ResponseInfo info = CSInteraction.getInstance().post(GET_URL,
                new UFSParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<LineMessage> parse(String responseString) {
        return super.parse(responseString);
    }
}
