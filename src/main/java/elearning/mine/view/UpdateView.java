/*
 * Shows the app update prompt as a dialog around an inflated layout, with the update description,
 * an update button and a close image. Pressing update checks network status: with no network it
 * shows a toast, on mobile data it asks for confirmation first, and on wifi it starts the download
 * through DownloadUtil. Download progress is forwarded to a Handler supplied by the caller, and
 * CheckUpdateInfoUtil is marked as downloading. One static instance is reused per Activity and
 * cleared on dismiss unless a download is running. In active-pop mode the dialog stays open after
 * update is pressed.
 */
package elearning.mine.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.common.broadcast.ConnectionChangedReceiver;

import edu.www.xndx.R;

import elearning.common.update.UpdateInfo;
import elearning.common.update.UpdateInfoManager;
import elearning.course.util.CheckUpdateInfoUtil;

import utils.base.util.dialog.CustomAlertDialog;
import utils.base.util.dialog.DialogUtils;
import utils.main.util.ToastUtil;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;

public class UpdateView extends RelativeLayout {

    /**
     * Only one view is held at a time; a call from a different Activity replaces it.
     */
    private static UpdateView instance;

    public static final String ACTIVE_POP = "ActivePop";
    /**
     * True only when the mode string equals ACTIVE_POP; then pressing update leaves the dialog
     * open.
     */
    private boolean isActivePop = false;

    private Activity activity;
    private UpdateInfo updateInfo;
    private Dialog dialog;

    private Handler downLoadHandler;
    private IDownloadIndicator iDownloadIndicator;

    private ImageView closeImg;
    private TextView contentTv;
    private TextView updateTv;

    /**
     * The first caller's Activity and pop mode are kept; later calls from the same Activity get
     * that same instance and their arguments are ignored until it is reset on dismiss. A call from
     * another Activity gets a new instance.
     */
    public static UpdateView getInstance(Activity context, String strActivePop) {
        if (instance == null || instance.activity != context) {
            instance = new UpdateView(context, strActivePop);
        }
        return instance;
    }

    public UpdateView(Activity activity, String strActivePop) {
        super(activity);
        this.activity = activity;
        // strActivePop must not be null, since equals is called on it.
        isActivePop = strActivePop.equals(ACTIVE_POP) ? true : false;
        // Read once at construction, so a later change to the stored update info is not reflected
        // in this view.
        updateInfo = UpdateInfoManager.getInstance(activity).getUpdateInfo();
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.update_view, this);

        contentTv = (TextView) findViewById(R.id.update_content);
        contentTv.setText(updateInfo.description);
        updateTv = (TextView) findViewById(R.id.update_function);
        updateTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickUpdateBtn();
                // The dismiss runs right after onClickUpdateBtn, even when that only showed a
                // toast or opened the confirm dialog.
                if (!isActivePop) {
                    dialog.dismiss();
                }
            }
        });

        closeImg = (ImageView) findViewById(R.id.close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void setDownLoadHandler(Handler handler) {
        this.downLoadHandler = handler;

    }

    /**
     * initDialog builds the Dialog only once per view, so repeated calls show the same dialog.
     */
    public void showDialog() {
        initDialog();
        dialog.show();
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.bubble_dialog);
            // This view becomes the dialog's content; a view can have only one parent, which is
            // another reason the dialog is created once.
            dialog.setContentView(this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // While a download runs the instance is kept, so getInstance from the same
                    // Activity returns the view tied to the progress handler.
                    if (!CheckUpdateInfoUtil.isDownloadingStatue()) {
                        instance = null;
                    }
                }
            });
            setDialogLayout();
        }
    }

    private void setDialogLayout() {
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Dialog width is 70% of the display width, for example 1080 px gives 756 px.
        lp.width = (int) (display.getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Status is read again for each check; a status other than 0, 1 or 2 does nothing.
     */
    private void onClickUpdateBtn() {
        if (isNetworkError()) {
            ToastUtil.toast(activity, "请连接网络后重试...");
        } else if (isNetworkMobile()) {
            showConfirmDialog("当前处于流量环境，是否继续下载更新？");
        } else if (isNetworkWifi()) {
            download();
        }
    }

    private void download() {
        iDownloadIndicator = new IDownloadIndicator() {

            @Override
            public void onProgressChanged(DownloadIndicator downloadIndicator) {
                // The indicator travels in msg.obj with what left at 0; progress is dropped while
                // no handler has been set.
                Message msg = new Message();
                msg.obj = downloadIndicator;
                if (downLoadHandler != null) {
                    downLoadHandler.sendMessage(msg);
                }
            }
        };

        DownloadUtil.getInstance("VERSION_UPDATE_DOWNLOAD_KEY").downloadFile(
                updateInfo.getDownloadTask(), iDownloadIndicator);

        // Marked after the download starts; this mark is what keeps the instance alive across a
        // dismiss.
        CheckUpdateInfoUtil.setDownloadingStatue();
    }

    /**
     * These setters act only on the update button, which exists once the constructor has run.
     */
    public void setUpdateBtnTxt(String text) {
        updateTv.setText(text);
    }

    public void setUpdateBtnClickable() {
        updateTv.setClickable(true);
    }

    public void setUpdateBtnNotClickable() {
        updateTv.setClickable(false);
    }

    protected void showConfirmDialog(final String confirmString) {
        DialogUtils.showCustomAlertDialog(activity, confirmString, "确认", new CustomAlertDialog.CustomDialogListener() {
            @Override
            public void positive() {
                // Confirming runs the same download path as on wifi, then tells the user mobile
                // data is in use.
                download();
                ToastUtil.toast(activity, "当前正在使用流量下载...");
            }
        });
    }

    // net status: 0 = no network, 1 = wifi, 2 = mobile
    private boolean isNetworkError() {
        return ConnectionChangedReceiver.getNetStatus(activity) == 0;
    }

    private boolean isNetworkMobile() {
        return ConnectionChangedReceiver.getNetStatus(activity) == 2;
    }

    private boolean isNetworkWifi() {
        return ConnectionChangedReceiver.getNetStatus(activity) == 1;
    }

}
