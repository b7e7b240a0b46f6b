package elearning.base.framework.logic;

import android.os.Handler;

/**
 * Event dispatch contract: event types are ints, and handlers are registered to receive them.
 */
public interface ILogic {

	/**
	 * 发送空消息
	 */
	public void sendEmptyMessage(int eventType);
	
	/**
	 * 发送事件
	 * 
	 * @param eventType
	 *            事件类型
	 * @param obj
	 *            事件
	 */
	public void sendMessage(int eventType, Object obj);

	/**
	 * 发送延迟事件
	 * 
	 * @param eventType
	 *            事件类型
	 * @param object
	 *            事件
	 */
	public void sendMessageDelayed(int eventType, Object object, long delayMills);

	/**
	 * 发送空的延迟事件
	 */
	public void sendEmptyMessageDelayed(int eventType, long delayMills);
	
	/**
	 * 添加事件接收Handler
	 * 
	 * @param handler
	 *            请确保Handler为非匿名内部类
	 */
	public void addHandler(Handler handler);

	/**
	 * 移除事件接收Handler
	 */
	public void removeHandler(Handler handler);

}
