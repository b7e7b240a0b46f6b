/*
 * Drives one downloadable course item in a list row, and picks what a tap does from the task's
 * state: stop a running or queued download, open a finished file, or start a new one. Views are
 * handed in through bindview, which must run before any other method that touches them. Progress
 * callbacks from the shared DownloadUtil are wrapped as DownloadMessage objects and posted to
 * handler, which routes each state to a show method. init and refersh turn the task's sizes and
 * progress into title colour and progress widgets. Finished playlist tasks still flagged isInit
 * are rebuilt through reinitTask before they are shown.
 */
package elearning.qsxt.train.ui.course.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlevex.lib.sdk.SSAPI;

import elearning.common.framework.common.network.NetworkReceiver;
import elearning.base.more.setting.SettingManager;
import utils.main.util.GotoCommand;
import utils.main.util.ListUtil;
import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;
import utils.main.util.download.model.DownloadMessage;
import utils.main.util.download.util.NetworkTips;
import utils.main.util.download.util.OpenFileUtil;
import utils.main.player.parser.ParseException;
import utils.main.player.parser.Playlist;
import utils.main.player.streammediaplayer.StreamMediaPlayer;
import utils.main.player.streammediaplayer.model.M3u8File;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

import org.geometerplus.android.fbreader.FBReader;

public class BaseDownloadView extends RelativeLayout {

    /**
     * Key for the single DownloadUtil instance that getUtil returns, so every view of this type
     * shares one download queue.
     */
    private static final String DOWNLOAD_KEY = "PEIXUN_DOWNLOAD_KEY";

    private TextView titleTv;
    private TextView progressInfoTv;
    private ProgressBar pb;
    private LinearLayout delete;

    /**
     * Shared with DownloadUtil: progress, sizes, paths and flags are read from and written to this
     * object directly.
     */
    public DownloadTask downloadTask;

    /**
     * Set only by reinitTask; it supplies the local playlist path and folder path for the task.
     */
    private M3u8File mFile;
    public String title;
    public Activity context;

    public BaseDownloadView(Activity context, String title,
            DownloadTask downloadTask) {
        super(context);

        this.context = context;
        this.downloadTask = downloadTask;
        this.title = title;
        handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
                int progress = downloadMessage.progress;
                switch (downloadMessage.state) {
                    case ADD_TO_QUEUE:
                        addTask();
                        break;
                    case START:
                        showStart(progress);
                        break;
                    case DOWNLOADING:
                        showDownloading(progress);
                        break;
                    case PAUSE:
                        showPause(progress);
                        break;
                    case ERROR:
                        showError(progress, downloadMessage.errorMessage);
                        break;
                    case FINISHED:
                        showFinished(progress);
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * The order of checks sets the priority: an empty URL stops everything, then running or queued
     * work is stopped, then a file at 100% is opened, and only a task marked canDownload is
     * started. A visible delete button is hidden first, so any tap cancels the delete prompt.
     */
    public void clickAction() {
        if (downloadTask.url == null || downloadTask.url.equals("")) {
            Toast.makeText(context, "视频不存在，无法播放", Toast.LENGTH_LONG).show();
            return;
        }
        if (delete.getVisibility() == VISIBLE) {
            delete.setVisibility(GONE);
        }
        if (isDownloading()) {
            stopDownload();
        } else if (isWaitingForDownload()) {
            stopDownload();
        } else if (isFinishDownload()) {
            open();
        } else if (downloadTask.canDownload) {
            download();
        }
    }

    public boolean isDownloading() {
        return getUtil().isDownloading(downloadTask);
    }

    public boolean isWaitingForDownload() {
        return getUtil().isWaitingForDownload(downloadTask);
    }

    public boolean isFinishDownload() {
        // Finished means progress exactly 100; the file on disk is not checked.
        return downloadTask.getProgress() == 100;
    }

    /**
     * Only a fully downloaded item shows the delete button, in place of the progress text. Message
     * 1 hides the button again after ten seconds if it is not used.
     */
    public void longClickAction() {
        if (downloadTask.getProgress() == 100) {
            delete.setVisibility(VISIBLE);
            progressInfoTv.setVisibility(View.GONE);
            deleteHandler.sendEmptyMessageDelayed(1, 10000);

        }
        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteFile();
            }
        });

    }

    /**
     * The delete handler's reset runs only when a file was actually removed; for a missing path
     * nothing changes.
     */
    public void deleteFile() {
        File file = new File(downloadTask.filePath);
        if (file.exists()) {
            file.delete();
            deleteHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Message codes: 0 resets the row after a file delete, 1 just hides the delete button (the
     * timeout from longClickAction), and 2 resets the row and calls the playlist delete hook.
     */
    protected Handler deleteHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    delete.setVisibility(GONE);
                    progressInfoTv.setVisibility(View.VISIBLE);
                    deleteSuccess();
                    break;
                case 1:
                    delete.setVisibility(GONE);
                    break;
                case 2:
                    delete.setVisibility(GONE);
                    progressInfoTv.setVisibility(View.VISIBLE);
                    deleteM3u8Success();
            }
        }
    };

    /**
     * Clears the downloaded size so getProgress drops to 0, and init then shows the item as not
     * downloaded.
     */
    protected void deleteSuccess() {
        downloadTask.hasDownloadSize = 0;
        pb.setProgress(0);
        init();
    }

    /**
     * Empty hook for message 2, for subclasses that delete playlist downloads.
     */
    protected void deleteM3u8Success() {

    }

    public void stopDownload() {
        getUtil().stopDownload(downloadTask);
    }

    /**
     * The viewer is chosen by a substring of the lowercased URL, checked in this order: epub, pdz,
     * m3u8, pdf, then everything else. A URL containing both ".m3u8" and ".pdf" therefore goes to
     * the stream player. The stream player gets the URL, not the local file path. Any other type
     * is opened only when isSysOpen is set, and every exception is printed and dropped.
     */
    public void open() {
        try {
            if (downloadTask.url.toLowerCase().contains(".epub")) {
                FBReader.set(downloadTask.filePath);//当前阅读文件
                FBReader.openBookActivity(context, null, null);
            } else if (downloadTask.url.toLowerCase().contains(".pdz")) {
                Uri uri = Uri.fromFile(new File(downloadTask.filePath));
                SSAPI.ssOpenBook(context, uri);
            } else if (downloadTask.url.toLowerCase().contains(".m3u8")) {
                context.startActivity(new Intent(context, StreamMediaPlayer.class).putExtra("url", downloadTask.url));			
            } else if (downloadTask.url.toLowerCase().contains(".pdf")) {
                GotoCommand.gotoPdfActivity(getContext(), downloadTask.filePath);
            } else {
                if (downloadTask.isSysOpen) {
                    OpenFileUtil.openFile(context, downloadTask.filePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no network nothing starts. On a mobile network with the Wi-Fi-only setting on, the
     * download waits for the dialog's positive button, and cancel does nothing. With that setting
     * off, a toast warns about mobile data and the download goes ahead.
     */
    public void download() {

        // 当网络不可用时
        if (!NetworkReceiver.isNetworkAvailable()) {

            ToastUtil.toast(context, "网络状态异常，请稍后尝试！");

            return;
        }

        // 当网络是移动网络时
        if (NetworkReceiver.isMobile()) {
            if (SettingManager.getIntance(context).isDownloadFileOnlyWifi()) {
                NetworkTips.showMobileDialog(context, new DialogListener() {

                    @Override
                    public void positive(Dialog dialog) {
                        downloadFile();
                    }

                    @Override
                    public void cancel(Dialog dialog) {

                    }
                });
                return;
            } else {
                NetworkTips.showMobileToast(context);
            }
        }
        downloadFile();

    }

    /**
     * Each progress change becomes a DownloadMessage posted to handler, so the view updates happen
     * on that handler's thread. Its text is stateStr and errorStr joined by a space, and showError
     * displays it.
     */
    protected void downloadFile() {
        getUtil().downloadFile(downloadTask, new IDownloadIndicator() {
            @Override
            public void onProgressChanged(DownloadIndicator downloadIndicator) {
                Message msg = new Message();
                DownloadMessage dMessage = new DownloadMessage(downloadIndicator.state,
                        downloadIndicator.task.getProgress(),
                        downloadIndicator.stateStr + " " + downloadIndicator.errorStr);
                msg.obj = dMessage;
                handler.sendMessage(msg);
            }
        });
    }

    protected Handler handler;

    /**
     * Stores the row's widgets and starts with progress hidden and the bar scaled 0 to 100,
     * matching getProgress percentages.
     */
    public void bindview(TextView titleTv, TextView progressInfoTv, ProgressBar pb,
            LinearLayout delete) {
        this.titleTv = titleTv;
        this.progressInfoTv = progressInfoTv;
        this.pb = pb;
        this.delete = delete;
        titleTv.setText(title);
        progressInfoTv.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        pb.setMax(100);
        pb.setProgress(0);
    }

    /**
     * When the total size is unknown (0 or less) for a downloadable task, the size is fetched
     * first. The reply's what field becomes totalSize, and init runs after that; otherwise init
     * runs at once.
     */
    public void refersh() {
        if (downloadTask.totalSize <= 0 && downloadTask.canDownload) {
            progressInfoTv.setVisibility(GONE);
            getUtil().getFileLength(downloadTask.key, downloadTask.url, new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    downloadTask.totalSize = msg.what;
                    init();
                }

            }, getContext());
        } else {
            init();
        }

    }

    protected DownloadUtil getUtil() {
        return DownloadUtil.getInstance(DOWNLOAD_KEY);
    }

    /**
     * Does nothing until a size is known. A finished task still flagged isInit is rebuilt by
     * reinitTask(true) instead of being styled now. In every other case the title colour follows
     * completion and the progress widgets are updated.
     */
    protected void init() {
        if (!isNormal()) {
            return;
        }
        int progress = downloadTask.getProgress();
        initState(progress);

        if (progress == 100) {
            if (downloadTask.isInit) {
                reinitTask(true);
                return;
            }
            setStyle(true);
        } else {
            setStyle(false);
        }
        showProgressInfo(progress);
    }

    /**
     * Empty hook, called with the current progress before styling, for subclasses.
     */
    public void initState(int progress) {

    }

    /**
     * A task counts as ready when its own total size or the sum of its children's total sizes is
     * above zero; a task with no children relies on its own size only.
     */
    private boolean isNormal() {
        int totalSize = 0;
        if(!ListUtil.isEmpty(downloadTask.childDownloadTasks)){
            for (DownloadTask task : downloadTask.childDownloadTasks) {
                totalSize = (int) (totalSize + task.totalSize);
            }
        }
        if(downloadTask.totalSize > 0 || totalSize > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Rebuilds a playlist task from its local playlist file. If the file is missing or does not
     * parse, playlist stays null and is passed on as null. Afterwards, children with unknown sizes
     * have their lengths fetched, and init runs only after the last pending URL has answered. When
     * isInit is false, clickAction then follows, so the rebuilt task goes on to open or download.
     */
    protected void reinitTask(final boolean isInit) {
        String url = downloadTask.url;
        String courseId = downloadTask.courseId;
        mFile = new M3u8File(courseId, url);
        mFile.checkFile();
        Playlist playlist = null;

        try {
            playlist = Playlist.parse(new FileReader(mFile.getAbsolutePath()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DownloadTaskManager.getInstance(context).reinit(downloadTask, mFile, playlist);
        downloadTask.isInit = false;
        downloadTask.courseId = courseId;
        downloadTask.folderPath = mFile.getFolderPath();
        if (downloadTask != null && !ListUtil.isEmpty(downloadTask.childDownloadTasks)) {

            // Pending URLs are kept in a set, so the completion check runs once all distinct URLs
            // have replied. Each reply's obj field is taken as its URL.
            final Set<String> urlList = new HashSet<>();
            for (DownloadTask childTask : downloadTask.childDownloadTasks) {
                if (childTask.totalSize <= 0) {
                    urlList.add(childTask.url);
                }
            }
            boolean isReqSize = false;
            for (final DownloadTask childTask : downloadTask.childDownloadTasks) {
                if (childTask.totalSize <= 0) {
                    isReqSize = true;
                    getUtil().getFileLength(childTask.key, childTask.url, new Handler() {

                        @Override
                        public void dispatchMessage(Message msg) {
                            super.dispatchMessage(msg);
                            childTask.totalSize = msg.what;

                            boolean success = urlList.remove((String) msg.obj);
                            if (success && (urlList == null || urlList.size() == 0)) {
                                init();
                                if (!isInit) {
                                    clickAction();
                                }
                            }
                        }

                    }, getContext());
                }
            }
            // When no child needed a size request, nothing asynchronous is pending, so the
            // finishing steps run here instead.
            if (!isReqSize) {
                init();
                if (!isInit) {
                    clickAction();
                }
            }
        }
    }

    public void setStyle(Boolean hasDownload) {
        // Black for downloaded items and grey for the rest.
        titleTv.setTextColor(hasDownload ? Color.BLACK : Color.parseColor("#a9b2bd"));
    }

    /**
     * Does nothing while the task is flagged isInit. At 0 or 100 both widgets are hidden.
     * Otherwise they show "downloaded/total" and the bar at that percent, so a value of 37 shows a
     * bar at 37 of 100.
     */
    public void showProgressInfo(int progress) {
        if (!downloadTask.isInit) {
            if (progress == 100 || progress == 0) {
                pb.setVisibility(View.GONE);
                progressInfoTv.setVisibility(View.GONE);
            } else {
                pb.setVisibility(View.VISIBLE);
                progressInfoTv.setVisibility(View.VISIBLE);
                progressInfoTv.setText(downloadTask.getHasDownloadSizeStr() + "/"
                        + downloadTask.getTotalSizeStr());
                pb.setProgress(progress);
            }
        }
    }

    /**
     * The widgets are made visible first, but showProgressInfo hides them again when progress is 0
     * or 100.
     */
    protected void showStart(int progress) {
        pb.setVisibility(View.VISIBLE);
        progressInfoTv.setVisibility(View.VISIBLE);
        showProgressInfo(progress);
    }

    protected void showPause(int progress) {
        hideProgress(progress);
    }

    protected void showDownloading(int progress) {
        pb.setVisibility(View.VISIBLE);
        progressInfoTv.setVisibility(View.VISIBLE);
        pb.setProgress(progress);
        showProgressInfo(progress);
    }

    protected void addTask() {

    }

    /**
     * After hiding, showProgressInfo shows the widgets again for progress between 1 and 99. A
     * pause at 40 therefore still shows the bar and size text.
     */
    protected void hideProgress(int progress) {
        pb.setVisibility(View.GONE);
        progressInfoTv.setVisibility(View.GONE);
        showProgressInfo(progress);

    }

    protected void showError(int progress, String errorMessage) {
        hideProgress(progress);
        ToastUtil.toast(getContext(), errorMessage);
    }

    /**
     * Along with the progress update, marks the title as downloaded.
     */
    protected void showFinished(int progress) {
        hideProgress(progress);
        setStyle(true);
    }

}
