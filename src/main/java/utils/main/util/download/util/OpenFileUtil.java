/*
 * Opens a local file with an external viewer chosen by the MIME type of its extension, and
 * suggests a recommended app for some types. openFile finds the extension's row in MIME_MAPTABLE
 * and stores that row index in the shared static fileTypePosition. If the row has no
 * recommendation, or a launcher app whose package name contains the row's package fragment is
 * installed, openApplication fires an ACTION_VIEW intent. Otherwise a dialog appears that still
 * lets the user open the file.
 */
package utils.main.util.download.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import utils.base.util.dialog.CustomAlertDialog;
import utils.main.util.ToastUtil;

public abstract class OpenFileUtil {

	/** 当前文件在 MIME_MAPTABLE 中的位置 */
	private static int fileTypePosition = 0;

	private static final String[][] MIME_MAPTABLE = { //
			// {后缀名， MIME类型,是否推荐，推荐应用的包名}
			{ ".3gp", "video/3gpp", "" },
			{ ".apk", "application/vnd.android.package-archive", "" },
			{ ".asf", "video/x-ms-asf", "" },
			{ ".avi", "video/x-msvideo", "" },
			{ ".bin", "application/octet-stream", "" },
			{ ".bmp", "image/bmp", "" },
			{ ".c", "text/plain", "" },
			{ ".class", "application/octet-stream", "" },
			{ ".conf", "text/plain", "" },
			{ ".cpp", "text/plain", "" },
			{ ".doc", "application/msword", "推荐使用office", "office" },
			{
					".docx",
					"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
					"推荐使用office", "office" },
			{ ".xls", "application/vnd.ms-excel", "推荐使用office", "office" },
			{
					".xlsx",
					"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
					"推荐使用office", "office" },
			{ ".exe", "application/octet-stream", "" },
			{ ".gif", "image/gif", "" }, { ".gtar", "application/x-gtar", "" },
			{ ".gz", "application/x-gzip", "" }, { ".h", "text/plain", "" },
			{ ".htm", "text/html", "" }, { ".html", "text/html", "" },
			{ ".jar", "application/java-archive", "" },
			{ ".java", "text/plain", "" }, { ".jpeg", "image/jpeg", "" },
			{ ".jpg", "image/jpeg", "" },
			{ ".js", "application/x-javascript", "" }, { ".log", "text/plain", "" },
			{ ".m3u", "audio/x-mpegurl", "" },
			{ ".m4a", "audio/mp4a-latm", "" },
			{ ".m4b", "audio/mp4a-latm", "" },
			{ ".m4p", "audio/mp4a-latm", "" },
			{ ".m4u", "video/vnd.mpegurl", "" },
			{ ".m4v", "video/x-m4v", "" },
			{ ".mov", "video/quicktime", "" },
			{ ".mp2", "audio/x-mpeg", "" }, { ".mp3", "audio/x-mpeg", "" },
			{ ".mp4", "video/mp4", "" },
			{ ".mpc", "application/vnd.mpohun.certificate", "" },
			{ ".mpe", "video/mpeg", "" }, { ".mpeg", "video/mpeg", "" },
			{ ".mpg", "video/mpeg", "" }, { ".mpg4", "video/mp4", "" },
			{ ".mpga", "audio/mpeg", "" },
			{ ".msg", "application/vnd.ms-outlook", "" },
			{ ".ogg", "audio/ogg", "" },
			{ ".pdf", "application/pdf", "" }, { ".png", "image/png", "" },
			{ ".pps", "application/vnd.ms-powerpoint", "推荐使用office", "office" },
			{ ".ppt", "application/vnd.ms-powerpoint", "推荐使用office", "office" },
			{
					".pptx",
					"application/vnd.openxmlformats-officedocument.presentationml.presentation",
					"推荐使用office", "office" },
			{ ".prop", "text/plain", "" }, { ".rc", "text/plain", "" },
			{ ".rmvb", "audio/x-pn-realaudio", "" },
			{ ".rtf", "application/rtf", "推荐使用office", "office" },
			{ ".sh", "text/plain", "" }, { ".tar", "application/x-tar", "" },
			{ ".tgz", "application/x-compressed", "" },
			{ ".txt", "text/plain", "" }, { ".wav", "audio/x-wav", "" },
			{ ".wma", "audio/x-ms-wma", "" },
			{ ".wmv", "audio/x-ms-wmv", "" },
			{ ".wps", "application/vnd.ms-works", "" },
			{ ".xml", "text/plain", "" }, { ".z", "application/x-compress", "" },
			{ ".zip", "application/x-zip-compressed", "" },
			{ ".chm", "application/x-chm", "推荐掌阅iReader",
					"com.chaozh.iReaderFree" },

			{ ".rar", "application/x-rar-compressed", "推荐使用ES文件浏览器",
					"com.estrongs.android.pop" },
			{ "", "*/*", "" } // 默认是任意文件
	};

	public static void openFile(Activity context, String fileName) {
		File file = new File(fileName);
		// Must run before getRecommend below, which reads this field rather than the file.
		fileTypePosition = getFileTypePosition(file);
		// For "Notes.DOCX" the suffix ".docx" hits a row that recommends office, so the
		// installed-app check decides. For "a.txt" the text is empty and the file opens at once.
		if (getRecommend(file).equals("")) {
			openApplication(context, fileName);
		} else {
			if (hasRecommendApplication(context,
					getRecommendAppicationPackageName(file))) {
				openApplication(context, fileName);
			} else {
				showRecommendDialog(context, fileName);
			}
		}
	}

	private static void showRecommendDialog(final Activity context,
			final  String fileName) {
		// The location replaces "/" plus the file name with "；", so "/sdcard/d/a.rar" shows as
		// "/sdcard/d；", followed by the recommendation text. The positive button opens the file
		// anyway.
		final File file = new File(fileName);
		CustomAlertDialog dialog = new CustomAlertDialog(context,
				"本地文件位置："
						+ 
 Html.fromHtml("<font color='#7F7FFF'>"
								+ fileName.replace("/" + file.getName(), "；")
								+ "</font>" + getRecommend(file)),
				"选择应用", new CustomAlertDialog.CustomDialogListener() {

					@Override
					public void positive() {
						openApplication(context, fileName);
					}

				});
		dialog.show();
	}

	private static Boolean hasRecommendApplication(Activity context,
			String packageName) {

		if (queryAppInfo(context, packageName) == null)
			return false;
		else
			return true;
	}

	/**
	 * 功能:打开指定的本地文件
	 * 
	 * @param context
	 *            当前活动的Activity对象
	 * @param fileName
	 *            要打开的本地文件路径
	 */
	public static void openApplication(Activity context, String fileName) {
		File file = new File(fileName);
		Intent intent = new Intent();
		// NEW_TASK plus ACTION_VIEW, with the file URI and the table's MIME type, lets any viewer
		// that claims the type handle it. If none resolves, ActivityNotFoundException becomes a
		// toast instead of a crash.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMIMEType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {

			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.toast(context, "请先安装合适的软件以打开该文件.");
		}
	}

	/** 获取文件后缀名 */
	private static String getFileNameSuffix(File file) {
		String type = "";
		// Takes the suffix from the last dot, lowercased, so "Arc.TAR.GZ" gives ".gz". A name
		// without a dot gives "", and a trailing dot gives ".", which matches no row.
		int dotIndex = file.getName().lastIndexOf(".");
		if (dotIndex >= 0) {
			type = file.getName().substring(dotIndex, file.getName().length())
					.toLowerCase();
		}
		return type;
	}

	/** 判断文件类型 */
	private static int getFileTypePosition(File file) {
		String end = getFileNameSuffix(file);
		if (end != "") {
			// Linear scan where the first exact match wins. Unmatched or empty suffixes fall
			// through to the last, catch-all row.
			for (int i = 0; i < MIME_MAPTABLE.length; i++) {
				if (end.equals(MIME_MAPTABLE[i][0])) {
					return i;
				}
			}
		}

		return MIME_MAPTABLE.length - 1;
	}

	/** 获取文件类型 */
	private static String getMIMEType(File file) {
		// Unlike the two lookups below, this recomputes the row from its own argument.
		return MIME_MAPTABLE[getFileTypePosition(file)][1];
	}

	/** 获取文件推荐应用 */
	private static String getRecommend(File file) {
		return MIME_MAPTABLE[fileTypePosition][2];
	}

	/** 获取推荐应用的包名 */
	private static String getRecommendAppicationPackageName(File file) {
		return MIME_MAPTABLE[fileTypePosition][3];
	}

	/**
	 * 查找包名包含指定名称的启动应用
	 */
	public static ResolveInfo queryAppInfo(Activity context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Searches only launcher activities. Returns the first whose lowercased package name
		// contains the lowercased fragment, or null if none does.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
		for (ResolveInfo reInfo : resolveInfos) {

			if (reInfo.activityInfo.packageName.toLowerCase().contains(
					packageName.toLowerCase()))
				return reInfo;
		}
		return null;
	}

}
