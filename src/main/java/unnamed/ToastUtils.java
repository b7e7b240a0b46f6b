/*
 * Entry point for short toasts. showToast ignores a null context. Depending on the static
 * useSingleToast switch, it hands the message to SingleToast or builds a new styled toast near the
 * bottom of the screen for each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;

public class ToastUtils {
	protected final static String TAG = ToastUtils.class.getSimpleName();
	
	/**
	 * Public and mutable, so any caller can change which path all later toasts take.
	 */
	public static boolean useSingleToast = false;
	
	public static void showToast(Context context, int id) {
		showToast(context.getApplicationContext(), context.getString(id));
	}
	
	public static void showNoNetworkToast(Context context) {
		showToast(context, context.getString(ResourceHelper.getResourceId(context, "string", "message_no_network")));
	}
	
	public static void showToast(Context cxt, String msg) {
		if (cxt != null) {
			if (useSingleToast) {
				SingleToast.showToast(cxt, msg);
			} else {
				showSystemToast(cxt, msg);
			}
		}
	}
	
	private static void showSystemToast(Context cxt, String msg) {
		Toast toast = createToast(cxt, msg);
		toast.show();
	}
	
	private static Toast createToast(Context cxt, String msg) {
		Toast toast = new Toast(cxt);
		// Bottom gravity with a y offset of 100 pixels lifts the toast above the screen edge.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		
		TextView tv = new TextView(cxt);
		tv.setText(msg);
		tv.setBackgroundResource(ResourceHelper.getResourceId(cxt, "drawable", "bg_toast"));
		tv.setTextSize(18);
		tv.setPadding(ScreenUtil.dpToPx(cxt, 12), ScreenUtil.dpToPx(cxt, 10), 
				ScreenUtil.dpToPx(cxt, 12), ScreenUtil.dpToPx(cxt, 10));
		tv.setTextColor(Color.WHITE);
		// The width is capped at the screen width less 40 dp, half the margin SingleToast leaves.
		tv.setMaxWidth(ScreenUtil.getScreenWidth(cxt) - ScreenUtil.dpToPx(cxt, 40));
		tv.setGravity(Gravity.CENTER);
		toast.setView(tv);
		toast.setDuration(Toast.LENGTH_SHORT);
		
		return toast;
	}
	
}
