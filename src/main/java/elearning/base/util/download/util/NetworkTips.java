/*
 * Asks the user in a dialog whether files may be downloaded over mobile data, and shows a toast
 * while that happens. The message explains that choosing to allow means agreeing to mobile-data
 * downloads, and that this can be changed later in settings.
 */
package elearning.base.util.download.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import elearning.base.more.setting.SettingManager;
import elearning.base.util.ToastUtil;
import elearning.base.util.dialog.DialogListener;
import elearning.base.util.dialog.DialogUtil;

public class NetworkTips {
    private static final String TITLE_COMPONENT = "选择“允许下载”，表示您同意在云学堂中使用流量下载，选择“否”，表示不同意(您稍后可以在更多->设置中更改相关设置）。";
    public static final String TITLE_DOWNLOAD_COURSE = "下载课程目录会消耗少量流量，" + TITLE_COMPONENT;
    public static final String TITLE_DEFAULT = "下载文件会消耗流量，" + TITLE_COMPONENT;

    /**
     * A null title falls back to TITLE_DEFAULT. On the positive button the caller's listener runs
     * first, then the download-only-on-Wi-Fi setting is turned off and the dialog is closed; on
     * cancel only the caller's listener runs before the dialog closes.
     */
    public static void showMobileDialog(String title, final Activity context,
                                        final DialogListener dialogListener) {
        DialogUtil dialogUtil = new DialogUtil(context);
        if (title == null) {
            title = TITLE_DEFAULT;
        }
        dialogUtil.setMessage(title);
        dialogUtil.setPositiveButton("允许下载");
        dialogUtil.setCancelButton("否");

        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialogListener.positive(dialog);

                SettingManager intance = SettingManager.getIntance(context);
                intance.setDownloadFileOnlyWifi(false);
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

    public static void showMobileDialog(final Activity context, final DialogListener dialogListener) {
        showMobileDialog(null, context, dialogListener);
    }

    public static void showMobileToast(Context context) {
        ToastUtil.toast(context, "您正在使用流量下载文件");
    }
}
