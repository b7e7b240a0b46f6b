/*
 * Runs the settings screen: two switches for the Wi-Fi-only video and download options, a cache
 * size line that clears the cache after confirmation, a logout sheet, and a version line that
 * reflects and drives app updates. Cache size and clear results come back from mCourseLogic as
 * state messages to handleStateMessage. Download progress for an update arrives through
 * downLoadHandler, which is handed to UpdateView. Both paths update the version text, its colour
 * and whether it can be tapped.
 */
package elearning.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import base.common.framwork.activity.extend.BasicActivity;

import edu.www.xndx.R;

import elearning.base.more.setting.SettingManager;
import elearning.common.update.UpdateInfo;
import elearning.common.update.UpdateInfoManager;
import elearning.common.view.btn.SwitchButton;
import elearning.common.view.btn.SwitchButton.OnChangeListener;
import elearning.course.logic.ICourseLogic;
import elearning.course.util.CheckUpdateInfoUtil;
import elearning.login.activity.LoginActivity;
import elearning.mine.view.UpdateView;

import utils.base.util.dialog.ActionSheetDialog.OnSheetItemClickListener;
import utils.base.util.dialog.DialogUtils;
import utils.main.util.cache.UserCache;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.FileUtil;

public class SettingsActivity extends BasicActivity {

    private TextView versionTv;
    private UpdateInfo updateInfo;
    private SwitchButton onlineVedioBtn;// 是否只在wifi环境下播放视频
    private SwitchButton downloadBtn;// 是否只在wifi环境下下载课件
    private TextView loginOutBtn;// 退出登录
    private TextView spaceUsage;// 缓存大小

    private ICourseLogic mCourseLogic;

    private UpdateView updateView;

    /**
     * The handler is created as a field, so it is bound to the main thread's looper and may touch
     * views. Because it overrides dispatchMessage, every message it receives is read as a
     * DownloadIndicator in msg.obj and handled by its state. At each step it tells
     * CheckUpdateInfoUtil whether a download is in progress.
     */
    private Handler downLoadHandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            DownloadIndicator sdi = (DownloadIndicator) msg.obj;
            switch (sdi.state) {
                case DOWNLOADING:

                    CheckUpdateInfoUtil.setDownloadingStatue();

                    versionTv.setText(sdi.task.getProgress() + "%");
                    break;
                case FINISHED:

                    CheckUpdateInfoUtil.setUnDownloadingStatue();

                    // On finish the text becomes clickable again, so a later tap goes to update().
                    // install is called right away with the downloaded file's path.
                    versionTv.setText("下载完成，点击安装");
                    versionTv.setClickable(true);
                    install(sdi.task.filePath);
                    break;
                case ERROR:

                    CheckUpdateInfoUtil.setUnDownloadingStatue();

                    showToast("下载失败，请重试");
                    versionTv.setText("有新版本可用");
                    versionTv.setClickable(true);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getTitleName() {
        return "设置";
    }

    @Override
    protected void initLogics() {
        // initData calls getCacheSize and the clear button calls deleteCache on this logic, so it
        // has to be set before either of them runs.
        mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 20481: // 缓存大小
                // The size requested by getCacheSize in initData arrives boxed as a Long and is
                // shown through FileUtil.formatSize.
                long size = (Long) msg.obj;
                spaceUsage.setText(FileUtil.formatSize(size));
                break;
            case 20482: // 缓存已清除
                spaceUsage.setText(FileUtil.formatSize(0L));
                // The loading dialog is the one opened by showProgressDialog when clearing starts.
                // It is dismissed only if it is still showing.
                if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
                    mLoadingDlg.dismissWithSuccess("缓存已清理");
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        versionTv = (TextView) findViewById(R.id.update_tv);
        versionTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                update();
            }
        });
        onlineVedioBtn = (SwitchButton) findViewById(R.id.play_switchBtn);
        downloadBtn = (SwitchButton) findViewById(R.id.download_switchBtn);
        spaceUsage = (TextView) findViewById(R.id.space_usage);
        loginOutBtn = (TextView) findViewById(R.id.logout);
    }

    private void initData() {
        // The switches show the inverse of the stored preferences, so on means allowed on any
        // network. For example, video-only-on-Wi-Fi set to true shows the switch off, and the
        // listeners store !state to keep the same mapping.
        onlineVedioBtn.setChecked(!SettingManager.getIntance(this).isPlayVideoOnlyWifi());
        downloadBtn.setChecked(!SettingManager.getIntance(this).isDownloadFileOnlyWifi());
        mCourseLogic.getCacheSize();

        // There are three version states. Without the flag the app is up to date, and a flag with
        // no stored UpdateInfo means none was found. With info present, a running download shows
        // its percent and reattaches the handler through initUpdateView so progress keeps reaching
        // this screen; otherwise the line is highlighted and clickable.
        if (UserCache.getBoolean("has_new_version", false)) {
            updateInfo = UpdateInfoManager.getInstance(this).getUpdateInfo();
            if (updateInfo == null) {
                setVersionState(false, "未检测到新版本", false);
            } else {
                if (updateInfo.isDownloading()) {
                    setVersionState(false, updateInfo.getDownloadTask().getProgress() + "%", true);
                    initUpdateView();
                } else {
                    setVersionState(true, "有新版本可用", true);
                }
            }

        } else {
            setVersionState(false, "已是最新版本", false);
        }
    }

    /**
     * isLight chooses the highlight colour over gray, and isClickable decides whether taps reach
     * update().
     */
    private void setVersionState(boolean isClickable, String content, boolean isLight) {
        versionTv.setText(content);
        versionTv.setTextColor(getResources().getColor(
                isLight ? R.color.title_bar_bg_color : R.color.setting_text_gray_color));
        versionTv.setClickable(isClickable);
    }

    private void initEvent() {

        onlineVedioBtn.setOnChangeListener(new OnChangeListener() {

            @Override
            public void onChange(SwitchButton sb, boolean state) {
                SettingManager.getIntance(SettingsActivity.this).setPlayVideoOnlyWifi(!state);
            }
        });

        downloadBtn.setOnChangeListener(new OnChangeListener() {

            @Override
            public void onChange(SwitchButton sb, boolean state) {
                SettingManager.getIntance(SettingsActivity.this).setDownloadFileOnlyWifi(!state);

            }
        });

        loginOutBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showSheetDialog(SettingsActivity.this, "退出登录", new OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        // Every sheet item leads to quit(), since which is not checked.
                        quit();
                    }
                });
            }
        });

        spaceUsage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showConfirmDialog("你确定要清除所有缓存吗 ?", new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showProgressDialog();
                        // The size display is reset only when the cleared state message reaches
                        // handleStateMessage, not here.
                        mCourseLogic.deleteCache();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
    }

    /**
     * 更新
     */
    private void update() {

        // A package that has already been downloaded is installed straight from its path.
        // Otherwise the update dialog is shown and the time it was shown is saved.
        if (updateInfo != null && updateInfo.hasDownload()) {
            install(updateInfo.path);
            return;
        }

        initUpdateView();
        updateView.showDialog();

        CheckUpdateInfoUtil.saveLastShowTime();
    }

    private void initUpdateView() {
        // Attaching the handler lets the dialog's download report its DOWNLOADING, FINISHED and
        // ERROR states back to versionTv.
        updateView = UpdateView.getInstance(this, "");
        updateView.setDownLoadHandler(downLoadHandler);
    }

    @Override
    protected Class<?> getStartActivity() {
        return LoginActivity.class;
    }

}
