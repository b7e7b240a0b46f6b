/*
 * Adds one coloured strip across the top of the window's decor view, as tall as the system status
 * bar, and keeps it hidden until enabled. The constructor builds and attaches the strip once;
 * setStatusBarTintEnabled shows or hides it and setStatusBarTintResource paints its background, in
 * any order.
 */
package base.common.framwork;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/********************************
 * 功能：透明状态栏下，在状态栏位置放一块着色的View
 ********************************/
public class SystemBarTintManager {
    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        int height = 0;
        // The platform's status_bar_height dimension is looked up by name; when it is not found
        // (id 0) the height stays 0, and the strip takes no space even when shown.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = activity.getResources().getDimensionPixelSize(resId);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
