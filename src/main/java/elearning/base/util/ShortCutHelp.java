/*
 * Adds a home-screen shortcut to a given activity unless the launcher already lists one with the
 * same title. hasShortCut queries the launcher's favorites content provider by the title string,
 * and addShortCut broadcasts INSTALL_SHORTCUT. The provider authority that is queried depends on
 * Utiles.checkModel.
 */
package elearning.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class ShortCutHelp {

	/**
	 * 
	 * @Title: 如果没有快捷方式，添加一个<br/>
	 * @param context
	 * @param nameResId
	 * @param imgResId
	 * @param clazz
	 */
	public static void addShortCutIfUnExist(Context context, int nameResId,
			int imgResId, Class<?> clazz) {
		if (!hasShortCut(context, nameResId)) {
			addShortCut(context, nameResId, imgResId, clazz);
		}
	}

	/**
	 * 
	 * @Title: 是否存在该快捷方式 <br/>
	 * @param context
	 * @param nameResId
	 * @return
	 */
	private static boolean hasShortCut(Context context, int nameResId) {
		final String uriStr;

		// Devices that checkModel recognises use a different launcher provider authority from all
		// other devices.
		if (Utiles.checkModel()) {
			// 此版本的桌面为自定义
			uriStr = "content://com.android.qyfflauncher2.settings/favorites?notify=true";
		} else {
			uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
		}

		final Uri CONTENT_URI = Uri.parse(uriStr);

		String name = context.getResources().getString(nameResId);
		boolean result = false;
		ContentResolver cr = context.getContentResolver();
		// The match is by exact title only, so any favorite with that name counts as present
		// whatever it opens. A null cursor counts as absent.
		Cursor cursor = cr.query(CONTENT_URI, null, "title=?", new String[] {
			name
		}, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = true;
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * 
	 * @Title: 添加一个快捷方式 <br/>
	 * @param context
	 * @param nameResId
	 * @param imgResId
	 * @param clazz
	 */
	private static void addShortCut(Context context, int nameResId,
			int imgResId, Class<?> clazz) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getResources().getString(nameResId));
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
				context, imgResId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		// The duplicate extra is set to false so the launcher is asked not to add a second copy.
		shortcut.putExtra("duplicate", false); // 不允许重复创建快捷，名称和图标都不同就会重复
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// The launch intent looks like a launcher start: ACTION_MAIN with CATEGORY_LAUNCHER, aimed
		// at clazz inside this context's package.
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(context, clazz.getName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		context.sendBroadcast(shortcut);
	}
}
