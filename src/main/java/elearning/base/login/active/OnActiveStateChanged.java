/*
 * Lets a screen send activation state and manage the handlers receiving it.
 */
package elearning.base.login.active;

import android.os.Handler;

public interface OnActiveStateChanged {
	void sendActiveMsg(int activeState);// 发送激活消息
	
	void addActiveHandler(Handler handler);
	
	void removeActiveHandler(Handler handler);
}
