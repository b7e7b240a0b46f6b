/*
 * Contract for the login work the UI requests: plain, third-party and authorization-binding
 * logins, plus loading the school list and the current school's student info. In LoginLogic,
 * results reach the UI as message codes rather than return values.
 */
package elearning.qsxt.train.ui.login.logic;

import android.os.Bundle;

import base.common.framwork.logic.ILogic;

public interface ILoginLogic extends ILogic {
    /**
     * 补充第三方登录信息，并登录...
     * 
     * @param bundle
     */
    public void addAuthorizeInfo(Bundle bundle);

    /**
     * 简单登录
     */
    public void studentLogin(String username, String password);

    /**
     * 第三方登录
     * 
     * @param authId
     */
    public void thirdPartyLogin(int authType, String authId);

    /**
     * 获取当前校园列表
     */
    public void getSchoolList();

    /**
     * 获取当前校园下学生信息
     */
    public void getStudentInfo();
}
