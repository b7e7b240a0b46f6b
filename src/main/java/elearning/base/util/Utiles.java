/*
 * Static helpers: cut a double to one decimal, recognise pad device models, and clear files from
 * the app's data directory.
 */
package elearning.base.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utiles {
	private Utiles() {

	}

	/**
	 * 得到一位小数的浮点数
	 * 
	 * @param d
	 * @return
	 */
	public static double keepADecimal(double d) {
		// Truncates toward zero to one decimal using the double's shortest string form, so 2.99
		// gives 2.9, 2.3 stays 2.3 and -1.25 gives -1.2.
		BigDecimal b = BigDecimal.valueOf(d);
		d = b.setScale(1, BigDecimal.ROUND_DOWN).doubleValue();
		return d;
	}

	/**
	 * 此方法只用于判断当前的版本的设备是否为PAD.
	 * PAD 的版本的最后一位可能是a,b,A.B大小写都有可能。
	 */
	public static boolean checkModel() {
		String model = android.os.Build.MODEL;
		// matches() needs the whole model string to fit, so "Q2015a" or "q2019B" pass while
		// "XQ2015a" does not. One exact model string is accepted as well.
		Pattern pattern = Pattern.compile("[Qq]201\\d[abAB]$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(model);
		return matcher.matches() || model.equals("QINGSHU_Pad");
	}

	/**
	 * 
	 * 删除指定的Context目录下面的所有用当前程序所创建的文件.
	 * 例外：文件夹本身不删除，lib 文件夹不进入，UFS.db 与 global.xml 文件保留。
	 * 
	 * @param context
	 */
	public static void clearApplicationData(Context context) {
		File cache = context.getCacheDir();
		// The app directory is the parent of the cache directory, and a top-level entry named lib
		// is skipped.
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			File[] files = appDir.listFiles();
			// Top-level plain files are passed on too, but listFiles returns null for a file, so
			// they are left in place.
			for (File f : files) {
				if (!f.getName().equals("lib"))
					searchFileByFolderAndDelete(f);
			}
		}
	}

	/**
	 * Recurses through folders and deletes only files, so every directory stays. Folders named lib
	 * are skipped at every depth. Files whose name contains UFS.db or ends with global.xml are
	 * kept.
	 */
	private static void searchFileByFolderAndDelete(File folder) {
		LogUtil.w("search file:", folder.getAbsolutePath());
		File[] childs = folder.listFiles();
		if (childs == null || childs.length == 0)
			return;

		for (File file : childs) {
			if (file.isDirectory()) {
				if (!file.getName().equals("lib"))
					searchFileByFolderAndDelete(file);
			} else {
				String fileName = file.getName();
				if (fileName.contains("UFS.db") || fileName.endsWith("global.xml")) {
					LogUtil.i("undelete file:", fileName);
				} else {
					file.delete();
					LogUtil.i("delete file:", fileName);
				}
			}
		}
	}

}
