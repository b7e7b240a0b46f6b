/*
 * Keeps the network status, the Wi-Fi MAC address and the first IPv4 address in static fields.
 * They are refreshed on each connectivity broadcast, so any code can query them without a receiver
 * instance. isNetworkAvailable and isMobile read the status, and clear puts all three back to
 * their starting values.
 */
package elearning.common.framework.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import base.common.broadcast.ConnectionChangedReceiver;
import base.common.broadcast.NetStatus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态监听（CONNECTIVITY_ACTION），结果保存在静态字段里供各处查询
 */
public class NetworkReceiver extends BroadcastReceiver {
	/** 未收到广播前状态未知，按可用处理 */
	private static final int UNKNOWN = -1;
	private static int netStatus = UNKNOWN;
	public static String MAC = "";
	public static String IP = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		netStatus = ConnectionChangedReceiver.getNetStatus(context);
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			// MAC keeps its previous value when the Wi-Fi info or its address is null, so a
			// broadcast without Wi-Fi does not blank it.
			if (info != null && info.getMacAddress() != null) {
				MAC = info.getMacAddress();
			}
		}
		IP = getLocalIp();
	}

	private static String getLocalIp() {
		try {
			// Returns the first non-loopback address with 4 bytes, which is IPv4, in interface
			// order, so IPv6 addresses are skipped. A null enumeration makes Collections.list
			// throw; that exception, like any other, is caught and the method returns an empty
			// string.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isNetworkAvailable() {
		return netStatus != NetStatus.DISCONNECTED;
	}

	public static boolean isMobile() {
		return netStatus == NetStatus.MOBILE;
	}

	public static void clear() {
		netStatus = UNKNOWN;
		MAC = "";
		IP = "";
	}
}
