/*
 * Relays activation messages to a subclass. Registering hands the handler to a CustomActivity, and
 * any message with what equal to 1 calls onActiveChanged on the handler's thread.
 */
package elearning.base.login.active;

import android.os.Handler;
import android.os.Message;

import elearning.common.framework.ui.CustomActivity;

public abstract class ActiveState {
    protected abstract void onActiveChanged();

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                onActiveChanged();
            }
        }
    };

    public void registeMonitor(CustomActivity context) {
        context.addActiveHandler(handler);
    }

    public void releaseMonitor(CustomActivity context) {
        context.removeActiveHandler(handler);
    }
}
