/*
 * Asks the user whether downloads may use mobile data, and records a yes by turning off the
 * wifi-only download setting. Both showMobileDialog overloads go through the two-button confirm
 * dialog with a fixed title and fixed button labels. They wrap the caller's listener so the
 * setting change happens alongside the positive callback. showMobileToast only tells the user that
 * mobile data is in use.
 */
package utils.base.util.dialog;

import android.app.Activity;
import android.content.Context;

import elearning.base.more.setting.SettingManager;

import utils.main.util.ToastUtil;

public class NetworkTips {
    public static final String TITLE_DEFAULT = "下载文件会消耗流量，选择“允许下载”，表示您同意使用流量下载，选择“否”，表示不同意(您稍后可以在更多->设置中更改相关设置）。";
    private static final String TITLE_COMPONENT = "选择“允许下载”，表示您同意使用流量下载，选择“否”，表示不同意(您稍后可以在更多->设置中更改相关设置）。";
    public static final String TITLE_DOWNLOAD_COURSE = "下载课程目录会消耗少量流量，选择“允许下载”，表示您同意使用流量下载，选择“否”，表示不同意(您稍后可以在更多->设置中更改相关设置）。";
    public static void showMobileDialog(String title, Activity context,
                                        final ConfirmDoubleBtnDialog.ConfirmDialogDoubleBtnListener dialogListener) {
        // A null title selects TITLE_DEFAULT. If the activity is null or finishing, the helper
        // returns and neither callback fires.
        DialogUtils.showConfirmDoubleBtnDialog(context,
                "提示", title==null?TITLE_DEFAULT:title, "否", "允许下载",
                new ConfirmDoubleBtnDialog.ConfirmDialogDoubleBtnListener() {
                    @Override
                    public void positive() {
                        // dialogListener must be non-null. Its positive() runs before the
                        // wifi-only setting is written.
                        dialogListener.positive();
                        SettingManager.getIntance(context).setDownloadFileOnlyWifi(false);
                    }
                    @Override
                    public void cancel() {
                        dialogListener.cancel();
                    }
                });
    }

    public static void showMobileDialog(Activity context,
                                        final ConfirmDoubleBtnDialog.ConfirmDialogDoubleBtnListener dialogListener) {
        // Passes a null title so the default download message is shown.
        showMobileDialog(null,context,dialogListener);
    }

    public static void showMobileToast(Context context) {
        ToastUtil.toast(context, "您正在使用流量下载文件");
    }

}
