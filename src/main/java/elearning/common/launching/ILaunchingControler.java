/*
 * Launch-screen logic contract: set up with init, released with destory.
 */
package elearning.common.launching;

import elearning.common.framework.logic.ILogic;

public interface ILaunchingControler extends ILogic {
	
	public void init();
	
	public void destory();

}
