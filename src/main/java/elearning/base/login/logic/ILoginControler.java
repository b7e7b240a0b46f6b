/*
 * Declares the three operations a login controller runs: login, code activation and order-status
 * checking.
 */
package elearning.base.login.logic;

import android.os.Bundle;

import elearning.common.framework.logic.ILogic;

public interface ILoginControler extends ILogic {

	public void login(String username, String password);
	
	public void activateCode(Bundle bundle);
	
	public void checkOrderStatus(Bundle bundle);	
}
