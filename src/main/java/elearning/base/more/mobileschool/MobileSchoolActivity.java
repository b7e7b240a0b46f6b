/*
 * Screen that, on creation, registers a NetworkReceiver for connectivity-change broadcasts and
 * then opens page 812 via openNewPage. The receiver lives exactly as long as the activity.
 */
package elearning.base.more.mobileschool;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;

public class MobileSchoolActivity extends CustomActivity {
    private NetworkReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetwork();
        openNewPage(812);
    }

    private void registerNetwork() {
        networkReceiver = new NetworkReceiver();
        IntentFilter networkActionFilter = new IntentFilter();
        networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkActionFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerNetwork in onCreate. Unregistering a receiver that was never
        // registered throws, so the two calls must stay together.
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
    }
}
