/*
 * Fans messages out to every registered Android Handler. Each send method posts the same
 * identifier, data and delay to all of them, and the immediate variants delegate with a delay of
 * 0.
 */
package elearning.common.framework.logic;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logic 基类：消息发给所有已添加的Handler
 */
public abstract class BaseLogic implements ILogic {

	/**
	 * A copy-on-write list lets handlers be added or removed while a send is looping without a
	 * ConcurrentModificationException. The loop sees the list as it was when the loop began.
	 */
	private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	@Override
	public void addHandler(Handler handler) {
		if (handler != null && !handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	@Override
	public void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	@Override
	public void sendEmptyMessage(int identifier) {
		sendEmptyMessageDelayed(identifier, 0);
	}

	@Override
	public void sendEmptyMessageDelayed(int identifier, long delayMillis) {
		for (Handler handler : handlers) {
			handler.sendEmptyMessageDelayed(identifier, delayMillis);
		}
	}

	@Override
	public void sendMessage(int identifier, Object data) {
		sendMessageDelayed(identifier, data, 0);
	}

	@Override
	public void sendMessageDelayed(int identifier, Object data, long delayMillis) {
		for (Handler handler : handlers) {
			// Each handler gets its own Message from obtainMessage, because one Message cannot be
			// queued on several handlers.
			handler.sendMessageDelayed(handler.obtainMessage(identifier, data), delayMillis);
		}
	}
}
