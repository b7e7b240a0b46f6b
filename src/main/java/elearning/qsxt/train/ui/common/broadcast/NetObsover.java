package elearning.qsxt.train.ui.common.broadcast;

/**
 * 网络状态观察者
 * 
 */

public interface NetObsover {

	/**
	 * 通过该方法通知网络监听实现类网络变化情况
	 * 
	 * @param netStatus
	 *            网络状态值，具体值请参考{@link NetStatus}
	 */
	void callbackNetStatus(int netStatus);
}
