/*
 * Hosts the push-message pages. On creation it opens the list page (1001) and registers a handler
 * with mainActivity. When a LineMessage arrives through that handler, it is stored in the static
 * message field and the detail page (1002) is opened. initPage maps these page types, plus 402 and
 * 404 for the news detail and attachment pages, to Page objects. A connectivity receiver is
 * registered in onCreate and removed in onDestroy, which also clears the static message.
 */
package elearning.base.more.push;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import elearning.base.more.news.page.AccessoryPage;
import elearning.base.more.news.page.NewsDetailPage;
import elearning.common.entity.LineMessage;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.page.PushMessageDetailPage;
import elearning.common.page.PushMessagePage;

public class NotificationActivity extends CustomActivity {

    public static LineMessage message;
    private NetworkReceiver networkReceiver;
    
    /**
     * Created during field initialization without a Looper argument, so it is bound to the looper
     * of the thread building the activity and handleMessage runs there.
     */
    private Handler mNtfHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            
            // msg.obj must be a LineMessage or this cast throws ClassCastException; the message is
            // kept in the static field before the detail page is opened.
            message = (LineMessage) msg.obj;
            
            // push message detail page
            openNewPage(1002);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // push message list page
        openNewPage(1001);
        mainActivity.registerNtfHandler(mNtfHandler);
        
        registerNetwork();
    }
    
    private void registerNetwork() {
        networkReceiver = new NetworkReceiver();
        IntentFilter networkActionFilter = new IntentFilter();
        networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkActionFilter);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Pairs with registerNetwork in onCreate; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
        message = null;
    }

    @Override
    public Page initPage(int type, CustomActivity activity) {
        
        Page page = null;
        
        switch (type) {
            case 1001: {
                page = new PushMessagePage(activity);
                break;
            }
            case 1002: {
                page = new PushMessageDetailPage(activity);
                break;
            }
            case 402: {
                page = new NewsDetailPage(activity);
                break;
            }
            case 404: {
                page = new AccessoryPage(activity);
                break;
            }
        }
        
        // Any type not listed in the switch leaves page null.
        return page;
    }
}
