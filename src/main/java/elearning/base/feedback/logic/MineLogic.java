/*
 * Implements the feedback logic. Help-center and cloud-user lookups run as named worker tasks that
 * fetch through the manager classes and report with numeric messages. Creating, logging in and
 * updating the cloud user goes through UserInfoAPI callbacks instead. A successful create or login
 * saves the returned token and id through SPUtils and sends 8195, and the failure paths send 8196.
 * updateKFUser starts the cloud update, then queues a server request whose outcome decides whether
 * email and phone are saved locally.
 */
package elearning.base.feedback.logic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import base.common.framwork.logic.BaseLogic;

import com.kf5.sdk.system.init.UserInfoAPI;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.SafeJson;

import elearning.base.feedback.common.IntentParam;
import elearning.base.feedback.manager.BooleanManager;
import elearning.base.feedback.manager.GetHelpCenterManager;
import elearning.base.feedback.manager.GetKFUserManager;
import elearning.base.feedback.model.CloudKFUser;
import elearning.base.feedback.model.HelpCenter;
import elearning.base.feedback.model.HelpCenterData;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.main.util.thread.WorkerTask;

public class MineLogic extends BaseLogic implements IMineLogic {

    private Context mContext;

    public MineLogic(Context context) {
        mContext = context;
    }

    @Override
    public void getHelpCenters(final Bundle bundle) {
        asynReq("getHelpCenters", new WorkerTask() {
            @Override
            public void run() {
                List<HelpCenter> list = (List<HelpCenter>) new GetHelpCenterManager(mContext).getDataServerPriority(bundle);
                // The list is stored in the shared HelpCenterData singleton before 8193 is sent,
                // so receivers of that message can read it from there; a failed fetch stores null.
                HelpCenterData.getInstance().setHelpCenterData(list == null ? null : list);
                sendEmptyMessage(8193);
            }
        });
    }

    @Override
    public void getKFUser(final Bundle bundle) {
        asynReq("getKF5User", new WorkerTask() {
            @Override
            public void run() {
                CloudKFUser user = new GetKFUserManager(mContext).getDataFromServer(bundle);
                // The user is sent as the payload of message 8194 rather than cached;
                // GetKFUserManager.parse yields null when the response cannot be parsed, so
                // receivers must accept a null object.
                sendMessage(8194, user);
            }
        });
    }

    @Override
    public void createCloudUser(final Map<String, String> userInfo){
        UserInfoAPI.getInstance().createUser(userInfo, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = SafeJson.parseObj(result);
                int errorCode = SafeJson.safeInt(jsonObject, "error");
                // Any nonzero error is retried as a login with the same map instead of being
                // reported, so 8196 follows only a failed login or a transport failure.
                if (errorCode == 0) {
                    initCloudData(jsonObject);
                    sendEmptyMessage(8195);
                } else {
                    loginCloudUser(userInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                sendEmptyMessage(8196);
            }
        });
    }

    /**
     * Shared by create and login. It reads data.user and saves its userToken and id; a missing
     * user object saves nothing. Both values are read before either is saved, so a missing key
     * throws before any save, the exception is only logged, and the caller still sends 8195.
     */
    private static void initCloudData(JSONObject jsonObject){
        try {
            JSONObject data = SafeJson.safeObject(jsonObject, IntentParam.DATA);
            JSONObject user = SafeJson.safeObject(data, "user");
            if (user != null) {
                String userToken = user.getString("userToken");
                int userId = user.getInt("id");
                SPUtils.saveUserToken(userToken);
                SPUtils.saveUserId(userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 该用户存在
     */
    private void loginCloudUser(final Map<String, String> userInfo){
        UserInfoAPI.getInstance().loginUser(userInfo, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = SafeJson.parseObj(result);
                int errorCode = SafeJson.safeInt(jsonObject, "error");
                if (errorCode == 0) {
                    initCloudData(jsonObject);
                    sendEmptyMessage(8195);
                } else {
                    sendEmptyMessage(8196);
                }
            }
            @Override
            public void onFailure(String msg) {
                sendEmptyMessage(8196);
            }
        });
    }

    @Override
    public void updateKFUser(final Bundle bundle , final String email, final String phone) {
        Map<String, String> userInfo=new ArrayMap<>();
        userInfo.put("email",email);
        userInfo.put("phone",phone);
        // The cloud update's callbacks are empty, so its result has no effect on the local save
        // below.
        updateCloudUser( userInfo);
        asynReq("updateKFUser", new WorkerTask() {
            @Override
            public void run() {
                // BooleanManager reports true only when the response's hr value is "0", and only
                // then are email and phone saved.
                Boolean success = new BooleanManager(mContext).getDataFromServer(bundle);
                // A null result, for example when the response could not be fetched, counts as
                // failure.
                if (Boolean.TRUE.equals(success)){
                    SPUtils.saveUserEmail(email);
                    SPUtils.saveUserPhone(phone);
                }
            }
        });
    }

    private void updateCloudUser(final Map<String, String> userInfo){
        UserInfoAPI.getInstance().updateUser(userInfo,new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }
}
