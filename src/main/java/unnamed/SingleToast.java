/*
 * Shows messages through one shared Toast that is built on the first call and then reused. Each
 * later call replaces its text and shows it again in the centre of the screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceHelper;

public class SingleToast {
	
	/**
	 * Created once with the context of the first call; every later call reuses the same toast and
	 * its TextView.
	 */
	private static Toast toast = null;
	
	public static void showToast(Context context, int id) {
		showToast(context.getApplicationContext(), context.getString(id));
	}
	
	public static void showNoNetworkToast(Context context) {
		showToast(context, context.getString(ResourceHelper.getResourceId(context, "string", "message_no_network")));
	}
	
	public static void showToast(Context cxt, String msg) {
		showText(cxt, msg);
	}
	
	protected static void showText(Context context, String message) {
		if (toast == null) {
			createToast(context);
		}
		// The cast holds because createToast sets a TextView as the toast's view.
		TextView textView = (TextView) toast.getView();
		textView.setText(message);
		toast.show();
	}
	
	private static void createToast(Context cxt) {
		toast = new Toast(cxt);
		toast.setGravity(Gravity.CENTER, 0, 0);
		
		TextView tv = new TextView(cxt);
		tv.setBackgroundResource(ResourceHelper.getResourceId(cxt, "drawable", "bg_toast"));
		tv.setTextSize(22);
		tv.setLineSpacing(1.4f, 1.2f);
		tv.setPadding(ScreenUtil.dpToPx(cxt, 32), ScreenUtil.dpToPx(cxt, 30), 
				ScreenUtil.dpToPx(cxt, 32), ScreenUtil.dpToPx(cxt, 30));
		tv.setTextColor(Color.WHITE);
		// Caps the width at the screen width less 80 dp, so long messages wrap inside the margin.
		tv.setMaxWidth(ScreenUtil.getScreenWidth(cxt) - ScreenUtil.dpToPx(cxt, 80));
		tv.setGravity(Gravity.CENTER);
		toast.setView(tv);
		toast.setDuration(Toast.LENGTH_SHORT);
	}
	
}
