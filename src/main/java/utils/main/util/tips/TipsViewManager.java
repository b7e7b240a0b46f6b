/*
 * Shows the given text as a short-duration Android toast; both methods use the same short
 * duration.
 */
package utils.main.util.tips;

import android.content.Context;
import android.widget.Toast;

public class TipsViewManager {

	public static void showLongTips(Context context, String tips) {
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
	}

	public static void showShortTips(Context context, String tips) {
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
	}

}
