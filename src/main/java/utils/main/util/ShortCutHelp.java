/*
 * Puts a launcher shortcut for a given activity on the home screen once. addShortCutIfUnExist
 * first queries the launcher's favorites content provider for a row whose title equals the
 * shortcut name. Only when none is found does it broadcast the INSTALL_SHORTCUT intent with the
 * name, icon and launch intent.
 */
package utils.main.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class ShortCutHelp {
	/**
	 * 如果未创建，则创建快捷方式
	 */
	public static void addShortCutIfUnExist(Context context, int nameResId, int iconResId, Class<?> launchClass) {
		if (!hasShortCut(context, nameResId)) {
			addShortCut(context, nameResId, iconResId, launchClass);
		}
	}

	private static boolean hasShortCut(Context context, int nameResId) {
		String URL = null;
		// The provider authority depends on Utiles.checkModel, so matching devices query their own
		// launcher's favorites table.
		if (Utiles.checkModel()) {
			URL = "content://com.android.qyfflauncher2.settings/favorites?notify=true";
		} else {
			URL = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(Uri.parse(URL), null, "title=?", new String[] { context.getResources().getString(nameResId) }, null);
		// A null cursor, as when the provider is missing or cannot be read, counts as no shortcut,
		// so the shortcut is then added.
		if (c != null && c.moveToFirst()) {
			c.close();
			return true;
		}
		if (c != null) {
			c.close();
		}
		return false;
	}

	private static void addShortCut(Context context, int nameResId, int iconResId, Class<?> launchClass) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(nameResId));
		// 快捷方式的图标
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context, iconResId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 不允许重复创建
		shortcut.putExtra("duplicate", false);
		// 快捷方式的动作
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClassName(context, launchClass.getName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		context.sendBroadcast(shortcut);
	}
}
