/*
 * A list row for one downloadable material that shows its name, a percentage and a progress bar,
 * and downloads the file with HTTP range requests so a partial file is resumed. The tag on
 * mContainer holds the row's state (0 pause, 1 start, 2 continue, 3 open), and the click listener
 * dispatches on it. Worker tasks from ThreadProvider fetch the size or stream bytes and report
 * back through handler messages 1 to 4. Those messages update the Material's counters and the
 * views on the handler's thread. downloadFlag and downloadId, guarded by the object's monitor and
 * downloadLock, let a newer download supersede an older one.
 */
package elearning.view.component;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import utils.main.util.GotoCommand;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import elearning.entity.Material;
import elearning.view.page.MaterialPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

public class MaterialItemView extends RelativeLayout {
    private CustomActivity context;
    private MaterialPage parent;
    /**
     * 课件信息
     */
    private Material material;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 课件名称
     */
    private TextView name;
    /**
     * 进度信息
     */
    private TextView progressInfo;
    /**
     * 下载按钮图标
     */
    private RelativeLayout mContainer;

    /**
     * 是否正在下载?
     */
    private volatile boolean downloadFlag = false;
    /**
     * 当前下载任务编号
     */
    private volatile int downloadId = 0;
    private final ReentrantLock downloadLock = new ReentrantLock();
    /**
     * Message codes: 1 follows the size lookup and picks a state from the sizes; 2 carries the
     * worker's byte total as a Long; 3 marks completion and shows the size in MB; 4 reports a
     * failed download and offers continue.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: 0 bytes gives start, 500 of 500 gives open, and 200 of 500 gives
                    // continue.
                    if (material.hasDownloadSize == 0) {
                        setStateStart();
                    } else if (material.hasDownloadSize == material.totalSize) {
                        setStateOpen();
                    } else {
                        setStateContinue();
                    }
                    setProgressInfo();
                    break;
                case 2:
                    // Storing the worker's total here is what the download loop's size test reads.
                    long temp = (Long) msg.obj;
                    if (temp != material.hasDownloadSize) {
                        material.hasDownloadSize = temp;
                    }
                    setProgressInfo();
                    break;
                case 3:
                    String temp1 = transByte2MB(material.hasDownloadSize);
                    progressInfo.setText(temp1);
                    setStateOpen();
                    break;
                case 4:
                    // Clearing the flag lets the next click schedule a fresh task.
                    stopDownload();
                    setStateContinue();
                    break;
            }
        }
    };

    public MaterialItemView(MaterialPage parent, final Material courseUpdateItem) {
        super(parent.customActivity);
        // Lets this layout run its own draw pass, which ViewGroups skip by default.
        setWillNotDraw(false);
        this.parent = parent;
        context = parent.customActivity;
        material = courseUpdateItem;
        LayoutInflater.from(context).inflate(R.layout.material_item, this);
        mContainer = (RelativeLayout) findViewById(R.id.material_container);
        name = (TextView) findViewById(R.id.material_item_name);
        progressInfo = (TextView) findViewById(R.id.material_item_progress_info);

        mContainer.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                switch ((Integer) v.getTag()) {
                    case 0://暂停
                        stopDownload();
                        setStateContinue();
                        break;
                    case 1://点击开始
                        if (!NetworkReceiver.isNetworkAvailable()) {
                            MaterialItemView.this.parent.customActivity.showTipsDialogWithoutGoBack("网络状态异常，请稍后尝试！");
                        } else {
                            // download ignores the call while downloadFlag is set, so repeated
                            // taps start at most one task.
                            download();
                            setStatePause();
                        }
                        break;
                    case 2://点击继续
                        if (!NetworkReceiver.isNetworkAvailable()) {
                            MaterialItemView.this.parent.customActivity.showTipsDialogWithoutGoBack("网络状态异常，请稍后尝试！");
                        } else {
                            download();// 下载
                            setStatePause();
                        }
                        break;
                    case 3: //打开已下载文件
                        openFile();
                        break;
                }
            }
        });
        name.setText(courseUpdateItem.fileName);
        // A row with bytes already recorded is drawn in the downloaded-title colour.
        if (courseUpdateItem.hasDownloadSize != 0) {
            name.setTextColor(parent.getContext().getResources().getColor(R.color.material_hasdown_title_color));
        }
        initCourseUpdateItem();
    }

    /**
     * 暂停状态
     */
    private void setStatePause() {
        mContainer.setTag(0);
    }

    /**
     * 开始状态
     */
    private void setStateStart() {
        mContainer.setTag(1);
    }

    /**
     * 继续状态
     */
    private void setStateContinue() {
        mContainer.setTag(2);
    }

    /**
     * 打开状态
     */
    private void setStateOpen() {
        mContainer.setTag(3);
    }

    public boolean isDownloading() {
        return downloadFlag;
    }

    public void openFile() {

        try {
            // Opens material.filePath in the PDF viewer; any exception is only printed.
            GotoCommand.gotoPdfActivity(context, material.filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProgressInfo() {
        progressInfo.setText(transBytes2Percent(material.hasDownloadSize, material.totalSize));
        setProgress();
    }

    private String transByte2MB(long size) {
        String s;
        // Example: 1,572,864 bytes divided by 1,048,576 is 1.5, formatted as "1.50MB".
        if (size == 0) {
            s = "0.0MB";
        } else {
            NumberFormat formatter = new DecimalFormat("0.00");
            Double x = size / Math.pow(1024, 2);
            s = formatter.format(x) + "MB";
        }
        return s;
    }

    /**
     * 文档部分已下载部分占总文档的百分比
     */
    private String transBytes2Percent(long size1, long size2) {
        // Example: 256 of 1024 gives 0.25, then 25, then "25%". Fractions are truncated, so 999 of
        // 1000 shows "99%". When both sizes are 0, the NaN casts to 0 and gives "0%".
        double progress = (double) size1 / size2;
        int i = (int) (100 * progress);
        String percent = i + "%";
        return percent;
    }

    /**
     * 初始化Item的状态和功能
     */
    private void initCourseUpdateItem() {
        // An unknown total is looked up on a worker from the Content-Length; -1 (no length) leaves
        // it at 0. Message 1 is sent even after a failure, so the row always gets a state.
        if (material.totalSize == 0) {
            ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
                public void run() {
                    try {
                        URL url = new URL(material.url);
                        URLConnection conn = url.openConnection();
                        int contentLength = conn.getContentLength();
                        if (contentLength != -1) {
                            material.totalSize = contentLength;
                        }
                        conn.connect();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(1);
                }

            });
        } else {
            handler.sendEmptyMessage(1);
        }
    }


    private void stopDownload() {
        downloadFlag = false;
    }

    private synchronized void download() {
        // Being synchronized with the end-of-task block keeps this flag check and id increment
        // from interleaving with a finishing task that clears the flag.
        if (!downloadFlag) {
            downloadFlag = true;
            // Each start gets a new id. A queued task whose id is no longer current returns at
            // once, and a running loop stops when its id goes stale.
            final int id = ++downloadId;
            ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
                public void run() {
                    // downloadLock keeps two tasks from writing the same file at once; a later
                    // task waits until the earlier one releases it.
                    downloadLock.lock();
                    try {
                        if (id != downloadId) {
                            return;
                        }
                        File filePath = new File(material.filePath);
                        File folderFile = filePath.getParentFile();
                        if(!folderFile.exists()){
                            folderFile.mkdirs();
                        }
                        FileOutputStream fos;
                        // An existing file's length becomes the resume offset and the stream
                        // appends; otherwise the file is created and writing starts at byte 0.
                        if (filePath.exists()) {
                            // 如果文件存在，则取文件大小
                            material.hasDownloadSize = filePath.length();
                            fos = new FileOutputStream(filePath,true);
                        } else {
                            // 不存在，则重头开始下
                            fos = new FileOutputStream(filePath,false);
                        }
                        URL url = new URL(material.url);
                        URLConnection conn = url.openConnection();
                        conn.setAllowUserInteraction(true);
                        // Example: with 300000 bytes on disk the header is "bytes=300000-", asking
                        // the server for the remainder.
                        conn.setRequestProperty("Range", "bytes=" + material.hasDownloadSize + "-");
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // A non-positive length ends the task here; the finally block still
                        // releases the lock.
                        if (conn.getContentLength() <= 0 || is == null) {
                            return;
                        }
                        long date1, date2;
                        // Local running total; material.hasDownloadSize changes only when message
                        // 2 is handled.
                        long hasDownloadSize = material.hasDownloadSize;
                        byte[] buf = new byte[1024 * 100];
                        int numread;
                        do {
                            date1 = new Date().getTime();
                            numread = is.read(buf);
                            // At end of stream, message 3 is sent here only when the total was
                            // never known; with a known total, setProgress sends it once progress
                            // reaches 1.
                            if (numread == -1) {
                                if (material.totalSize == 0 && id == downloadId) {
                                    handler.sendEmptyMessage(3);
                                }
                                break;
                            }
                            fos.write(buf, 0, numread);
                            hasDownloadSize = hasDownloadSize + numread;
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = hasDownloadSize;
                            handler.sendMessage(msg);
                            // Each pass is padded to at least 50 ms. For example, a 20 ms read is
                            // followed by a 30 ms sleep. With a 102,400-byte buffer this caps the
                            // rate near 2,048,000 bytes per second.
                            date2 = new Date().getTime();
                            long differ = date2 - date1;
                            if (differ < 50) {
                                Thread.sleep(50 - differ);
                            }
                        } while ((material.totalSize == 0 || material.hasDownloadSize < material.totalSize) && downloadFlag && id == downloadId);
                        is.close();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    } finally {
                        downloadLock.unlock();
                    }
                    // Only the current task clears the flag, so a finishing stale task can't mark
                    // a newer running download as stopped.
                    synchronized (MaterialItemView.this) {
                        if (id == downloadId) {
                            downloadFlag = false;
                        }
                    }
                }

            });
        }
    }

    public void setProgress() {
        if (progressBar == null) {
            // The bar is found on first use and scaled to 0–100.
            progressBar = (ProgressBar) findViewById(R.id.material_item_progressBar);
            progressBar.setMax(100);
        }
        double progress = (double) material.hasDownloadSize / (double) material.totalSize;
        int i = (int) (progress * 100);
        progressBar.setProgress((int) (progress * 100));
        // Message 3 is delayed 800 ms so the bar shows full before the row switches to open. It is
        // sent on every call while progress is 1, including from message 1 for a file that is
        // already complete.
        if(progress == 1){
            handler.sendEmptyMessageDelayed(3,800);
        }
    }
}
