/*
 * Turns the system screen-on, screen-off and unlock broadcasts into calls on one
 * ScreenStateListener. requestScreenStateUpdate stores the listener and registers the receiver on
 * the given context, and stopScreenStateUpdate clears the listener and unregisters the receiver.
 * isScreenLocked is a standalone query that needs no registration.
 */
package base.common.listener;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕亮、灭及解锁
 */
public class ScreenObserver {
    private Context mContext;
    private ScreenStateListener mScreenStateListener;
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast that arrives after stop finds the listener null and is dropped.
            if (mScreenStateListener == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mScreenStateListener.onUserPresent();
            }
        }
    };

    public ScreenObserver(Context context) {
        mContext = context;
    }

    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mScreenStateListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    public void stopScreenStateUpdate() {
        // The listener field acts as the registered flag, so calling stop twice unregisters only
        // once.
        if (mScreenStateListener != null) {
            mScreenStateListener = null;
            mContext.unregisterReceiver(mScreenReceiver);
        }
    }

    /**
     * 是否处于锁屏状态
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // When no KeyguardManager is available, the screen counts as unlocked.
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
