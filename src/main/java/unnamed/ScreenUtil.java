package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class ScreenUtil {
    /**
     * Filled on the first call and never refreshed. All later calls reuse this object whatever
     * context they pass.
     */
    private static DisplayMetrics displayMetrics = null;

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    /**
     * 转换为dp的单位
     */
    public static int pxToDp(Context mContext, int px) {
        if (mContext != null) {
            getDisplayMetrics2(mContext);
            // Adding 0.5 before truncation rounds positive results to nearest, e.g. 50 px at
            // density 3 gives 16.67 + 0.5, so 17.
            return (int) (px / displayMetrics.density + 0.5f);
        } else {
            // A null context returns the value unconverted. The other converters do the same.
            return px;
        }
    }

    /**
     * 将dp转换成px，在提高精度的同时
     */
    public static int dpToPx(Context mContext, float dip) {
        if (mContext == null) {
            return (int) dip;
        }
        getDisplayMetrics2(mContext);
        return (int) (dip * displayMetrics.density + 0.5f);
    }

    /**
     * 将px转换成sp，在提高精度的同时
     */
    public static int pxToSp(Context mContext, float spValue) {
        if (mContext == null) {
            return (int) spValue;
        }
        getDisplayMetrics2(mContext);
        return (int) (spValue / displayMetrics.scaledDensity + 0.5f);
    }

    /**
     * 将sp转换成px，在提高精度的同时
     */
    public static int spToPx(Context mContext, float spValue) {
        if (mContext == null) {
            return (int) spValue;
        }
        getDisplayMetrics2(mContext);
        return (int) (spValue * displayMetrics.scaledDensity + 0.5f);
    }

    /**
     * 获取屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        getDisplayMetrics2(context);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        getDisplayMetrics2(context);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidthInches(Context context) {
        getDisplayMetrics2(context);
        // This is width in pixels scaled by 160 / xdpi, e.g. 1080 px at 480 xdpi gives 360.
        float xpi = 160.0f / displayMetrics.xdpi;
        return (int) (displayMetrics.widthPixels * xpi);
    }

    public static int getScreenHeightDp(Context context) {
        getDisplayMetrics2(context);
        int heightPixels = displayMetrics.heightPixels;
        return (int) (heightPixels / displayMetrics.density);
    }

    public static float getDensity(Context context) {
        getDisplayMetrics2(context);
        return displayMetrics.density;
    }

    public static int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

}
