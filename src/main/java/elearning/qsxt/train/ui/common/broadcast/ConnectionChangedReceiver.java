/*
 * Turns connectivity broadcasts into a status code from NetStatus and pushes it to observers.
 * Observers live in a static list shared by every receiver instance and stay there until
 * unregisterObsover is called. onReceive computes the status once, then calls each observer in
 * registration order; getNetStatus gives the same code on demand.
 */
package elearning.qsxt.train.ui.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import utils.main.util.ListUtil;

import java.util.ArrayList;

/**
 * 网络连接状态监听广播接收器
 * 
 */
public class ConnectionChangedReceiver extends BroadcastReceiver {
	
	private static ArrayList<NetObsover> list = new ArrayList<NetObsover>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions and an empty observer list skip the status lookup entirely.
		if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || ListUtil.isEmpty(list)) {
			return;
		}
		int status = checkNetStatus(context);
		for (NetObsover netObsover : list) {
			netObsover.callbackNetStatus(status);
		}
	}

	/**
	 * Adds without a duplicate check, so an observer registered twice is called twice per change.
	 */
	public static void registerObsover(NetObsover netObsover) {
		list.add(netObsover);
	}

	public static void unregisterObsover(NetObsover netObsover) {
		list.remove(netObsover);
	}

	/**
	 * 获取当前网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetStatus(Context context) {
		return checkNetStatus(context);
	}

	/**
	 * 检查网络状态
	 * 
	 * @param context
	 * @return
	 */
	private static int checkNetStatus(Context context) {
		int result = NetStatus.DISCONNECTED;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null|| manager.getActiveNetworkInfo() == null) {
			return result;
		}

		NetworkInfo activeNet = manager.getActiveNetworkInfo();
		if (activeNet.isAvailable() && activeNet.isConnected()) {
			int type = activeNet.getType();
			switch (type) {
			case ConnectivityManager.TYPE_WIFI:
				result = NetStatus.WIFI;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				result = NetStatus.MOBILE;
				break;
			// Types other than Wi-Fi and mobile, and any network that is not both available and
			// connected, leave the result as DISCONNECTED.
			default:
				break;
			}
		}
		return result;
	}

}
