/*
 * Implements the login and update-info requests by handing each to asynReq under a tag with a
 * WorkerTask. Each task does its manager work and reports the outcome as a handler message, which
 * the screens' handleStateMessage methods switch on.
 */
package elearning.login.logic;

import android.content.Context;
import android.os.Bundle;

import base.common.framwork.logic.BaseLogic;

import elearning.base.login.model.User;
import elearning.common.App;
import elearning.common.update.UpdateInfo;
import elearning.common.update.UpdateInfoManager;

import utils.main.util.thread.WorkerTask;

public class LoginLogic extends BaseLogic implements ILoginLogic {

    /**
     * Context handed to the user and update managers inside the tasks.
     */
    private Context mContext;

    public LoginLogic(Context context) {
        mContext = context;
    }

    @Override
    public void userLogin(final Bundle bundle) {
        asynReq("studentLogin", new WorkerTask() {
            @Override
            public void run() {
                User result = App.getUserManager(mContext).getFromNetwork(bundle.getString("LoginId"),
                        bundle.getString("Password"));
                // The result is stored even when null, so a failed login leaves App holding a null
                // user.
                App.setUser(result);
                // 4098: login failed, 4097: login succeeded
                sendEmptyMessage(result == null ? 4098 : 4097);
            }
        });
    }


    @Override
    public void getUpdateInfo() {
        asynReq("getUpdateInfo", new WorkerTask() {
            @Override
            public void run() {
                UpdateInfo result = UpdateInfoManager.getInstance(mContext).getUpdateInfo();
                // Update info held locally wins, and the server is asked only when none is held. A
                // null from both is still sent, so the receiver can record that no update exists.
                if (result == null) {
                    result = UpdateInfoManager.getInstance(mContext).getUpdateInfoFromServer();
                }
                // 4099: update info result
                sendMessage(4099, result);
            }
        });
    }
}
