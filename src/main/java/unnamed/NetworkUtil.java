/*
 * Tells whether the device's active connection is cellular.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * True when the active connection is a mobile (metered cellular) one.
	 */
	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, Wi-Fi or any other type gives false, as does a missing
		// ConnectivityManager.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
