/*
 * Builds the settings page: two switches bound to SettingManager, a cache-size display with a
 * clear-cache action, a version check, and a typeface entry that is hidden for one school type.
 * The switches show the inverse of the stored Wi-Fi-only flags, so a checked switch means mobile
 * data is allowed. Cache size is computed through an AsynCallback and shown when it reports back.
 * Clearing asks for confirmation, then deletes the course folder on external storage and resets
 * the display.
 */
package elearning.base.more.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.course.bookshelf.ELearningManager;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.update.UpdateListener;
import elearning.common.update.Updater;
import elearning.common.view.btn.SwitchButton;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import utils.main.localserver.msf.config.ExternalStorage;
import utils.main.util.ToastUtil;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.FileUtil;

public class SettingPage extends Page {
    private TextView mTextView;
    private RelativeLayout cache, newVierson;
    private SwitchButton syncSwitchBtn, downloadSwitchBtn;

    public SettingPage(CustomActivity customActivity) {
        super(customActivity);
        needCache = false;
        title = "设置";
        titleBarStyle = new TitleBarStyle(title);
        initView();
    }

    private void initView() {
        LayoutInflater.from(customActivity).inflate(R.layout.setting, this);
        mTextView = (TextView) findViewById(R.id.space_usage);
        cache = (RelativeLayout) findViewById(R.id.clear_cache);
        newVierson = (RelativeLayout) findViewById(R.id.new_verson);
        newVierson.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                update();

            }
        });
        syncSwitchBtn = (SwitchButton) findViewById(R.id.sync_switchBtn);
        // The switch shows the inverse of the stored flag. A stored true (Wi-Fi only) shows as
        // unchecked.
        syncSwitchBtn.setChecked(!SettingManager.getIntance(customActivity).isSyncRecordOnlyWifi());
        syncSwitchBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean isChecked) {
                // The value is negated again on write to keep that inversion, so turning the
                // switch off stores true.
                SettingManager.getIntance(customActivity).setSyncRecordOnlyWifi(!isChecked);
            }
        });
        downloadSwitchBtn = (SwitchButton) findViewById(R.id.download_switchBtn);
        downloadSwitchBtn.setChecked(!SettingManager.getIntance(customActivity).isDownloadFileOnlyWifi());
        downloadSwitchBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean isChecked) {
                SettingManager.getIntance(customActivity).setDownloadFileOnlyWifi(!isChecked);
                // Unchecking while on mobile data stops the downloads already running and shows a
                // toast. This happens only when DownloadUtil reports a download indicator.
                if (!isChecked && NetworkReceiver.isMobile() && DownloadUtil.hasDownloadIndicator()) {
                    DownloadUtil.stop();
                    ToastUtil.toast(customActivity, "所有的下载已全部停止");
                }
            }
        });

        // For the JSKF school type, the typeface row and the typeface_line view are hidden and get
        // no click handler.
        if (App.schoolType == App.SchoolType.JSKF) {
            findViewById(R.id.typeface_line).setVisibility(GONE);
            findViewById(R.id.typeface).setVisibility(GONE);
        } else {
            findViewById(R.id.typeface).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    customActivity.openNewPage(809);
                }
            });
        }


        // The size calculation starts while the page is being built. The click handler for
        // clearing is attached only after it starts.
        show();
        cache.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showConfirmDialog();

            }
        });
    }

    /**
     * Files are deleted only from the positive button; cancel just closes the dialog.
     */
    protected void showConfirmDialog() {
        DialogUtil dialogUtil = new DialogUtil(customActivity);
        dialogUtil.setMessage("SD卡上的课件也会被清除！是否确定清除缓存？");
        dialogUtil.setPositiveButton("清  除");
        dialogUtil.setCancelButton("取  消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                deleteCache();
                dialog.dismiss();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogUtil.showDialog();
    }

    protected void deleteCache() {
        // DownloadUtil.destory runs before any file under the base path is deleted.
        DownloadUtil.destory();

        FileUtil.deleteFile(new File(ELearningManager.BASE_PATH_ON_SDCARD));
        // The toast, the zero size and finishing the course activity happen only if the base
        // folder is really gone. Otherwise the user sees no feedback.
        if (!new File(ELearningManager.BASE_PATH_ON_SDCARD).exists()) {
            ToastUtil.toast(customActivity, "缓存已清除");
            mTextView.setText(FileUtil.formatSize(0L));
            MainActivity.instance.finishCourseActivity();
        }
        // The deleteDir call on the video subfolder runs whether or not the deletion above
        // succeeded.
        FileUtil.deleteDir(new File(ELearningManager.BASE_PATH_ON_SDCARD + "/video"));

    }

    private void show() {
        // This placeholder stays until doUI replaces it with the formatted size.
        mTextView.setText("正在计算...");
        // new Handler() binds to the looper of the thread that builds the page.
        AsynCallback callback = new AsynCallback("", new Handler()) {
            @Override
            public void doUI(int what, Object obj, Bundle bundle) {
                // obj is the Long sent by sendMessage below; the what code 1 is not checked.
                Long mLong = (Long) obj;
                String mSize = FileUtil.formatSize(mLong);
                mTextView.setText(mSize);
            }

            @Override
            public void doThread() {
                long size = 0;
                HashMap<String, List<String>> pathsMap = ExternalStorage.getInstance(customActivity).getPathsMap();
                // Sums every path known to ExternalStorage except those inside the base folder,
                // which is measured as a whole below so nothing is counted twice. For example,
                // files of 2 MB and 3 MB outside it plus a 10 MB base folder report 15 MB.
                for (String key : pathsMap.keySet()) {
                    List<String> paths = pathsMap.get(key);
                    for (String path : paths) {
                        if (!path.contains(ELearningManager.BASE_PATH_ON_SDCARD)) {
                            size += new File(path).length();
                        }
                    }
                }
                sendMessage(1, Long.valueOf(size + FileUtil.getFileSize(new File(ELearningManager.BASE_PATH_ON_SDCARD))));
            }
        };
        callback.run();
    }

    private void update() {
        // Without a network, no Updater is created and only the retry toast appears.
        if (!NetworkReceiver.isNetworkAvailable()) {
            ToastUtil.toast(customActivity, "请连接网络后重试");
        } else {
            Updater updater = new Updater(customActivity);
            updater.setUpdateListener(new UpdateListener() {
                @Override
                public void updateSuccess() {
                    ToastUtil.toast(customActivity, "当前已是最新版本");
                }

                @Override
                public void updateFail() {
                    ToastUtil.toast(customActivity, "更新失败，请重试");
                }

                @Override
                public void updateCancel() {
                    ToastUtil.toast(customActivity, "取消更新");
                }
            });
            updater.run();
        }

    }

    @Override
    public void receiveFocus() {

    }
}
