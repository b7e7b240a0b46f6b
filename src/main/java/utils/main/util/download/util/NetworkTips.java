/*
 * Asks through a two-button dialog whether downloads may use mobile data, and can also show a
 * toast while they do. Agreeing forwards to the caller's listener, then clears the wifi-only
 * download setting and closes the dialog. Refusing forwards to the listener and closes the dialog
 * without touching the setting.
 */
package utils.main.util.download.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import elearning.base.more.setting.SettingManager;

import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

public class NetworkTips {

	/**
	 * Shared suffix appended to both public titles.
	 */
	private static final String TITLE_COMPONENT= "选择“允许下载”，表示您同意在知行中使用流量下载，选择“否”，表示不同意(您稍后可以在更多->设置中更改相关设置）。";
	
	public static final String TITLE_DEFAULT = "下载文件会消耗流量，" + TITLE_COMPONENT;
	public static final String TITLE_DOWNLOAD_COURSE = "下载课程目录会消耗少量流量，" + TITLE_COMPONENT;
	
	public static void showMobileDialog(String title, final Activity context,
			final DialogListener  dialogListener) {
		DialogUtil dialogUtil = new DialogUtil(context);
		// A null title falls back to TITLE_DEFAULT, and the two-argument overload relies on this.
		dialogUtil.setMessage(title == null ? TITLE_DEFAULT : title);
		dialogUtil.setPositiveButton("允许下载");
		dialogUtil.setCancelButton("否");
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				// The caller's positive callback runs before the wifi-only setting is cleared.
				dialogListener.positive(dialog);
				SettingManager.getIntance(context).setDownloadFileOnlyWifi(false);
				dialog.cancel();
			}

			@Override
			public void cancel(Dialog dialog) {
				dialogListener.cancel(dialog);
				dialog.cancel();
			}
		});

		dialogUtil.showDialog();
	}
	
	public static void showMobileDialog(final Activity context,
			final DialogListener  dialogListener) {
		showMobileDialog(null, context , dialogListener);
	}

	/**
	 * 用移动网络下载文件时显示提示信息.
	 */
	public static void showMobileToast(Context context) {
		ToastUtil.toast(context, "您正在使用流量下载文件");
	}

}
