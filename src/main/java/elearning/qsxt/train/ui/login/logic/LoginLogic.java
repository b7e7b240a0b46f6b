/*
 * Runs each login-related request as a named ThreadProvider task and reports its outcome to the UI
 * as a message code. The login methods build the matching manager, store the returned User in App
 * and choose a success or failure code by App.isLogout(). The school-list and student-info methods
 * post the data, or a code derived from it. mContext is handed to every manager they create.
 */
package elearning.qsxt.train.ui.login.logic;

import android.content.Context;
import android.os.Bundle;

import elearning.common.App;
import elearning.base.login.model.User;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import base.common.framwork.logic.BaseLogic;
import elearning.qsxt.train.ui.login.manager.AddAuthorizeInfoManager;
import elearning.qsxt.train.ui.login.manager.AuthorizeManager;
import elearning.qsxt.train.ui.login.manager.LoginInfoManager;
import elearning.qsxt.train.ui.login.manager.School;
import elearning.qsxt.train.ui.login.manager.SchoolListManager;
import elearning.qsxt.train.ui.login.manager.StudentInfoManager;

import java.util.List;

public class LoginLogic extends BaseLogic implements ILoginLogic {
    private Context mContext;

    public LoginLogic(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public void addAuthorizeInfo(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("addAuthorizeInfo", new WorkerTask() {
            @Override
            public void run() {
                // The bundle's studentId and password fill the user-name and password slots;
                // AddAuthorizeInfoManager reads authId and authType from the same bundle.
                User user = new AddAuthorizeInfoManager(mContext, bundle).getFromNetwork(bundle.getString("studentId"),
                        bundle.getString("password"));
                // A failed request yields a null user, which is stored anyway. The code then
                // depends on App.isLogout(): 20482 if it reports logged out, otherwise 20481.
                App.setUser(user);
                sendEmptyMessage(App.isLogout() ? 20482 : 20481);
            }
        });
    }

    @Override
    public void studentLogin(final String username, final String password) {
        ThreadProvider.getInstance().scheduleTask("studentLogin", new WorkerTask() {
            @Override
            public void run() {
                User user = new LoginInfoManager(mContext).getFromNetwork(username, password);
                App.setUser(user);
                // 通知UI结果
                sendEmptyMessage(App.isLogout() ? 20484 : 20483);
            }
        });
    }

    @Override
    public void thirdPartyLogin(final int authType, final String authId) {
        ThreadProvider.getInstance().scheduleTask("thirdPartyLogin", new WorkerTask() {
            @Override
            public void run() {
                // A null authId skips the network call and sends 20486, the same code as a failed
                // third-party login.
                if (authId == null) {
                    sendEmptyMessage(20486);
                } else {
                    // authType travels as a decimal string in the user-name slot and is parsed
                    // back to an int by AuthorizeManager.getResponseString.
                    User user = new AuthorizeManager(mContext).getFromNetwork(authType + "", authId);
                    App.setUser(user);
                    // Unlike the other login methods, the condition is negated: not logged out
                    // sends 20485, otherwise 20486.
                    sendEmptyMessage(!App.isLogout() ? 20485 : 20486);
                }
            }
        });
    }

    @Override
    public void getSchoolList() {
        ThreadProvider.getInstance().scheduleTask("getSchoolList", new WorkerTask() {

            @Override
            public void run() {
                // The list is null when parsing fails. It is sent unchanged as msg.obj with code
                // 20487.
                List<School> list = new SchoolListManager(mContext).getDataLocalPriority(null);
                sendMessage(20487, list);
            }
        });
    }

    @Override
    public void getStudentInfo() {
        ThreadProvider.getInstance().scheduleTask("getStudentInfo", new WorkerTask() {

            @Override
            public void run() {
                // studentId is null when the response cannot be parsed, and that null is still
                // written into the user.
                String studentId = new StudentInfoManager(mContext).getDataServerPriority(null);
                App.getUser().setInfo("studentId", studentId);
                // 20488 signals no id was obtained and 20489 that one was stored.
                sendEmptyMessage(studentId == null ? 20488 : 20489);
            }
        });

    }
}
