package elearning.qsxt.train.ui.common.broadcast;

/**
 * 网络状态
 * 
 */

public interface NetStatus {
	/**
	 * Values passed to NetObsover.callbackNetStatus.
	 */
	int DISCONNECTED = 0; // 无连接
	int WIFI = 1;// WIFI
	int MOBILE = 2; // 移动网络
}
