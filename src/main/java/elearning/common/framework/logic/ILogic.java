/*
 * Declares a logic object that keeps registered Android Handlers and posts them messages keyed by
 * an integer identifier, optionally with data or a delay.
 */
package elearning.common.framework.logic;

import android.os.Handler;

/**
 * Handler Logic 顶层接口
 * 
 */
public interface ILogic {
	
	public void addHandler(Handler handler);
	
	public void removeHandler(Handler handler);

	public void sendEmptyMessage(int identifier);

	public void sendEmptyMessageDelayed(int identifier, long delayMillis);

	public void sendMessage(int identifier, Object data);

	public void sendMessageDelayed(int identifier, Object data, long delayMillis);
}
