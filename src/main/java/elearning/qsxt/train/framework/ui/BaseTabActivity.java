/*
 * Undoes setNotificationBar for one screen: it turns off the tint, when one was made, and clears
 * the translucent-status flag.
 */
package elearning.qsxt.train.framework.ui;

/**
 * Base of the tab host: a BaseActivity (same logic builder) whose status-bar tint can be taken
 * off again for a tab without a title bar.
 */
public abstract class BaseTabActivity extends BaseActivity {

    protected void hideNotificationBar() {
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(false);
        }
        setTranslucentStatus(false);
    }
}
