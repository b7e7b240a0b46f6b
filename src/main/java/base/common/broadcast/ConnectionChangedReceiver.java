/*
 * Turns connectivity broadcasts into one int status from NetStatus and pushes it to observers held
 * in a static list that every receiver instance shares. Observers join and leave through the
 * static register and unregister methods. On each CONNECTIVITY_ACTION broadcast, onReceive works
 * out the status once and calls every observer in registration order. getNetStatus runs the same
 * check on demand, without waiting for a broadcast.
 */
package base.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import utils.main.util.ListUtil;

public class ConnectionChangedReceiver extends BroadcastReceiver {

    /**
     * Duplicates are kept, so an observer registered twice gets two callbacks per change, and one
     * unregister call removes only the first copy.
     */
    private static ArrayList<NetObsover> list = new ArrayList<NetObsover>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The status is only computed when at least one observer is registered.
            if (!ListUtil.isEmpty(list)) {
                int netStatus = checkNetStatus(context);
                for (NetObsover netObsover : list) {
                    netObsover.callbackNetStatus(netStatus);
                }
            }
        }
    }

    public static void registerObsover(NetObsover netObsover) {
        list.add(netObsover);
    }

    public static void unregisterObsover(NetObsover netObsover) {
        list.remove(netObsover);
    }

    public static int getNetStatus(Context context) {
        return checkNetStatus(context);
    }

    /**
     * check the network connection
     */
    private static int checkNetStatus(Context context) {
        // Starts at DISCONNECTED, so a missing manager, no active network, a network that is not
        // both available and connected, or any type other than mobile or wifi all return 0.
        int netStatus = NetStatus.DISCONNECTED;
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null && conMgr.getActiveNetworkInfo() != null) {
            NetworkInfo activeNetInfo = conMgr.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()) {
                int type = activeNetInfo.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_MOBILE:
                        netStatus = NetStatus.MOBILE;
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        netStatus = NetStatus.WIFI;
                        break;
                    default:
                        netStatus = NetStatus.DISCONNECTED;
                        break;
                }
            }
        }
        return netStatus;
    }
}
