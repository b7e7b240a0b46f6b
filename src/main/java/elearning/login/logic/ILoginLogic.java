/*
 * Declares the two requests screens make: user login and update-info lookup.
 */
package elearning.login.logic;

import android.os.Bundle;

import base.common.framwork.logic.ILogic;

public interface ILoginLogic extends ILogic {
    void userLogin(Bundle bundle);
    void getUpdateInfo();
}
