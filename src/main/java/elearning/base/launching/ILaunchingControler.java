/*
 * Launch-screen logic contract: init starts the launch flow, destory tears it down.
 */
package elearning.base.launching;

import elearning.base.framework.logic.ILogic;

public interface ILaunchingControler extends ILogic {
	public void init();
	public void destory();
}
