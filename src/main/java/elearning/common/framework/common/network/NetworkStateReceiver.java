/*
 * Unlike NetworkReceiver, this class stores the status in an instance field. Each registered
 * receiver therefore keeps its own value, which every connectivity broadcast overwrites.
 */
package elearning.common.framework.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import base.common.broadcast.ConnectionChangedReceiver;

/**
 * 登录页的网络状态监听：0 无网络，1 wifi，2 移动网络，-1 尚未收到广播
 */
public class NetworkStateReceiver extends BroadcastReceiver {
	private int networkState = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		networkState = ConnectionChangedReceiver.getNetStatus(context);
	}

	public int getNetworkState() {
		return networkState;
	}
}
