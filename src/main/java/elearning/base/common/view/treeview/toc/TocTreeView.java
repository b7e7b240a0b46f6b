/*
 * Shows a course's table-of-contents tree and coordinates study-data refreshes and per-node
 * downloads. setAdapter must come first, because it builds the study and download helpers that
 * refreshData, download and every TocBranchView rely on. refreshData loads study data on an
 * AsynCallback thread, then refreshes the rows and the title bar on the UI thread. download
 * registers an indicator with the shared branch DownloadUtil; the indicator forwards progress as
 * what 0 and completion as a delayed what 1 to downloadHandler, which finds the branch by task key
 * and updates the row and the tree state. The int state selects the title bar's right-hand button
 * text.
 */
package elearning.base.common.view.treeview.toc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import config.Course;
import config.ResourceFactory;

import elearning.base.common.view.treeview.TreeView;
import elearning.base.course.courseware.Branch;
import elearning.base.course.courseware.page.CourseStudyAnalysisPage;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.framework.ui.titlebar.TitleBarStyle;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadIndicator.INDICATOR_STATE;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;

import java.io.File;

/**
 * 目录结构树视图对象
 */
public class TocTreeView extends TreeView {

    /**
     * 课程研修分析Page对象实例.
     */
    public CourseStudyAnalysisPage page;

    /**
     * Created in setAdapter and null before it. TocBranchView.initData calls it from its
     * background queue.
     */
    protected TocTreeViewDownloadDataUtils downloadDataUtils;

    /**
     * 目录树原始普通状态,标题栏右边部分被隐藏.
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 目录树可下载全部状态,标题栏右边部分显示"下载全部".
     */
    public static final int STATE_CAN_DOWNLOAD_ALL = 1;
    /**
     * 目录树下载全部状态,标题栏右边部分显示"停止全部".
     */
    public static final int STATE_DOWNLOADING_ALL = 2;
    /**
     * 统计选中节点全部课件大小状态,标题栏右边部分显示"正在计算大小".
     */
    public static final int STATE_COUNT_SIZE = 3;
    /**
     * 目录树全部下载完成状态,标题栏右边部分被隐藏.
     */
    public static final int STATE_DOWNLOADED_ALL = 4;

    /**
     * 课程对象.
     */
    public Course course;
    /**
     * 用于异步回调与线程队列的标识
     */
    public String key;
    /**
     * 定义课程学习数据对象
     */
    private TocTreeViewStudyDataUtils studyDataUtils;
    /**
     * 目录树形视图适配器对象实例
     */
    public TocTreeViewAdapter adapter;

    /**
     * 构造方法
     *
     * @param customactivity 当前Activity容器对象
     */
    public TocTreeView(CustomActivity customactivity) {
        // This constructor leaves page, key and course null. updateTitleBar, refreshData and
        // TocBranchView construction all dereference page.
        super(customactivity);
    }

    /**
     * 构造方法
     *
     * @param page 当前课程研修分析页
     * @param key  用于异步回调与线程队列的标识
     * @param course 当前课程
     */
    public TocTreeView(CourseStudyAnalysisPage page, String key, Course course) {
        super(page.customActivity);
        this.page = page;
        this.key = key;
        this.course = course;
    }

    /**
     * 用于异步刷新树视图数据
     */
    private AsynCallback callback = null;

    /**
     * 获取自定义树视图适配器
     *
     * @return TreeViewAdapter对象
     */
    public TocTreeViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * 配置树视图适配器相关的一些属性
     *
     * @param adapter TreeViewAdapter对象
     */
    public void setAdapter(TocTreeViewAdapter adapter) {
        // The helpers are bound to this adapter, so replacing the adapter rebuilds them.
        this.adapter = adapter;
        this.studyDataUtils = new TocTreeViewStudyDataUtils(this, adapter);
        this.downloadDataUtils = new TocTreeViewDownloadDataUtils(this, adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 异步刷新树数据<br>
     * 使用异步线程的方式执行
     */
    public void refreshData() {
        if (callback == null) {
            callback = new AsynCallback(key, new Handler()) {
                private static final int REFRESH_STUDY_DATA = 11;
                private static final int REFRESH_TITLEBAR = 12;

                @Override
                public void doUI(int msgid, Object object, Bundle bundle) {
                    switch (msgid) {
                        case REFRESH_STUDY_DATA:
                            studyDataUtils.refreshBranchView();
                            break;

                        case REFRESH_TITLEBAR:
                            updateTitleBar();
                            break;
                    }
                }

                @Override
                public void doThread() {
                    // The loading view is shown only around the study-data refresh. Download tasks
                    // are re-initialized only in the normal state or when no branch is downloading
                    // or waiting; otherwise that step is skipped.
                    page.showLoadingView();
                    studyDataUtils.refreshStudyData();
                    sendMessage(REFRESH_STUDY_DATA);
                    page.hideLoadingView();

                    if (state == STATE_NORMAL || getDownloadTaskCount() == 0) {//普通状态或无下载任务时，初始化节点下载任务
                        downloadDataUtils.initBranchDownloadTask();
                    }
                    sendMessage(REFRESH_TITLEBAR);
                }
            };
        }
        callback.run();
    }

    /**
     * 刷新标题栏显示
     */
    public void updateTitleBar() {
        // The title bar is changed only while this page is the activity's current page; otherwise
        // the call has no effect.
        if (page.customActivity.currentPage == page) {
            page.updateTitleBar(getTitleBarStyleByState());
        }
    }

    /**
     * 根据当前目录树状态返回相应的标题栏样式对象
     *
     * @return 相应的标题栏样式对象
     */
    public TitleBarStyle getTitleBarStyleByState() {
        // Mutates and returns the page's own titleBarStyle. The normal and all-downloaded states
        // hide the element with style 5 and an empty body, the other known states use style 2 with
        // text, and an unknown state returns the style unchanged.
        switch (state) {
            case STATE_NORMAL:
            case STATE_DOWNLOADED_ALL:
                page.titleBarStyle.rightElementStyle = 5;
                page.titleBarStyle.rightElementBody = "";
                break;

            case STATE_CAN_DOWNLOAD_ALL:
                page.titleBarStyle.rightElementStyle = 2;
                page.titleBarStyle.rightElementBody = "下载全部";
                break;

            case STATE_DOWNLOADING_ALL:
                page.titleBarStyle.rightElementStyle = 2;
                page.titleBarStyle.rightElementBody = "停止全部";
                break;

            case STATE_COUNT_SIZE:
                page.titleBarStyle.rightElementStyle = 2;
                page.titleBarStyle.rightElementBody = "正在计算大小";
                break;

            default:
                break;
        }
        return page.titleBarStyle;
    }

    /**
     * 标识树状态的变量
     */
    private int state = STATE_NORMAL;

    /**
     * 获取当前目录状态
     *
     * @return 当前目录状态
     */
    public int getState() {
        return state;
    }

    /**
     * 设置目录状态
     *
     * @param state 目录树状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 获取课程的全部节点的全部下载任务的总大小
     *
     * @return 课程的全部节点的全部下载任务的总大小
     */
    public long getAllBranchDownloadSize() {
        // Sets the counting state only for the duration of the call. Afterwards the tree always
        // ends in the can-download-all state, whatever state it had before; the title bar is not
        // updated here.
        state = STATE_COUNT_SIZE;
        long size = downloadDataUtils.getAllBranchDownloadSize();
        state = STATE_CAN_DOWNLOAD_ALL;
        return size;
    }

    private Handler downloadHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            DownloadIndicator downloadIndicator = (DownloadIndicator) msg.obj;
            DownloadTask downloadTask = downloadIndicator.task;

            // Maps the task key to a branch tag and then to the branch, and stores the reported
            // task on the branch. A key with no matching branch would fail at setDownloadTask.
            String branchTag = downloadDataUtils.getBranchTagByDownloadTaskKey(downloadTask.key);
            Log.e("dispatchMessage " + downloadTask.key, branchTag);
            Branch branch = adapter.getBranch(branchTag);
            branch.setDownloadTask(downloadTask);

            // When a download starts on a hidden branch, its parents are expanded so the branch
            // has a row to show progress.
            if (downloadIndicator.state == INDICATOR_STATE.START && !adapter.getShowingBranchs().contains(branch)) {
                adapter.expandParentBranchs(branch);
            }

            // The row is null for branches that are not shown; then only the branch model is
            // updated.
            TocBranchView branchView = adapter.getBranchView(branch);
            if (branchView != null) {
                switch (msg.what) {
                    case 0://下载进度变化
                        branchView.doDownloadAction(downloadIndicator);
                        break;
                    case 1://下载完成
                        branchView.onDownloadFinished();
                        break;
                }
            }

            // The delayed what-1 message carries the same indicator object as the what-0 message,
            // so this block can run twice for one finished download. A download-all that has
            // emptied the queue collapses to the root and refreshes everything; otherwise only the
            // download state and the title bar are recalculated.
            if (downloadIndicator.state == INDICATOR_STATE.FINISHED && getDownloadTaskCount() == 0) {
                if (state == STATE_DOWNLOADING_ALL) {
                    adapter.showRootBranch();
                    refreshData();
                } else {
                    downloadDataUtils.refreshState();

                    updateTitleBar();
                }
            }
            // && binds tighter than ||, so PAUSE always triggers a refresh while ERROR triggers
            // one only when no task remains active.
            if (downloadIndicator.state == INDICATOR_STATE.PAUSE
                    || downloadIndicator.state == INDICATOR_STATE.ERROR && getDownloadTaskCount() == 0) {
                refreshData();
            }
        }
    };

    /**
     * 获取Toc树中下载节点数目的方法
     *
     * @return Toc树中下载节点数目
     */
    public int getDownloadTaskCount() {
        // Counts over the adapter's branch list, treeing neither depth nor visibility; both
        // downloading and waiting branches count.
        int count = 0;
        for (Branch branch : adapter.getBranchs()) {
            if (branch.isDownloadingOrWaitingForDownload()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 下载全部节点的方法
     */
    public void downloadAll() {
        // The state and title bar change before any task is queued, so the button reads "停止全部" at
        // once.
        state = STATE_DOWNLOADING_ALL;
        updateTitleBar();
        if (getDownloadTaskCount() == 0) {
        }
        downloadAllRecursion(adapter.rootBranchs);
    }

    /**
     * 下载全部节点的递归操作<br>
     * <li></li> <b>注意：</b>
     * <br>
     * 1. 首先遍历指定的数组，如果某个节点的下载任务对象不为空且不是下载状态，则下载该节点等待下载或开始下载<br>
     * 2. 然后继续递归遍历该节点的子节点进行相同的操作
     *
     * @param rootbranchs 子节点数组
     */
    public void downloadAllRecursion(Branch[] rootbranchs) {
        if (rootbranchs != null) {
            for (Branch branch : rootbranchs) {
                // A branch's children are visited whether or not the branch itself has a task, so
                // the whole subtree is covered.
                if (branch.getDownloadTask() != null) {
                    if (!branch.isDownloading()) {
                        download(branch.getDownloadTask());
                    }
                }
                downloadAllRecursion(branch.childBranchs);
            }
        }
    }

    /**
     * 暂停全部下载任务操作方法<br>
     * <li></li> <b>注意：</b><br>
     * 1. 首先设置树的状态为可下载状态<br>
     * 2. 然后设置标题栏内容及样式<br>
     * 3. 最后停止所有的下载任务
     */
    public void stopDownloadAll() {
        // Every branch in the adapter is asked to stop, including those without an active
        // download.
        state = STATE_CAN_DOWNLOAD_ALL;
        updateTitleBar();

        for (Branch branch : adapter.getBranchs()) {
            branch.stopDownload();
        }
    }

    /**
     * 下载任务添加到下载队列的方法<br>
     * <li></li> <b>注意：</b><br>
     * 1. 为指定的下载任务对象创建一个下载指示器对象<br>
     * 1.1 进度变化时创建一个Message对象msg，what为0，obj为下载指示器DownloadIndicator<br>
     * 1.2 调用Handler的sendMessage方法发送该Message<br>
     * 1.3 判断指示器的状态是否为开始状态<br>
     * 1.3.1 如果是则根据任务key获得对应的节点对象，再初始化节点对应的下载任务<br>
     * 1.4 判断指示器的状态是否为完成状态<br>
     * 1.4.1 如果是则创建一个文件File类型的数组，数组长度为指示器中任务的子任务集合的长度。然后通过任务的路径设置数组中的每个单元<br>
     * 1.4.2 调用资源工厂的方法批量添加文件数组到msf<br>
     * 1.4.3 再创建一个Message对象，what为1，obj为同一个下载指示器<br>
     * 1.4.4 调用Handler的sendMessageDelayed方法延时发送
     * </br>
     *
     * @param downloadTask 需要被监视下载进度的下载任务
     */
    public void download(final DownloadTask downloadTask) {
        // A null task is ignored without creating an indicator.
        if (downloadTask != null) {
            IDownloadIndicator downloadIndicator = new IDownloadIndicator() {
                @Override
                public void onProgressChanged(DownloadIndicator downloadIndicator) {
                    // The indicator callback runs on the downloader's thread. Sending messages to
                    // downloadHandler moves the view updates to the thread that built this tree.
                    Message msg;
                    msg = new Message();
                    msg.what = 0;
                    msg.obj = downloadIndicator;
                    downloadHandler.sendMessage(msg);

                    // At START the branch's download task is initialized again on the callback
                    // thread, before the UI has handled the matching message.
                    if (downloadIndicator.state == INDICATOR_STATE.START) {
                        final String branchTag = downloadDataUtils.getBranchTagByDownloadTaskKey(downloadIndicator.task.key);
                        final Branch branch = adapter.getBranch(branchTag);
                        downloadDataUtils.initBranchDownloadTask(branch);
                    }

                    if (downloadIndicator.state == INDICATOR_STATE.FINISHED) {
                        // Builds one File per child task path, in child order; a task with no
                        // children passes an empty array.
                        File[] files = new File[downloadIndicator.task.childDownloadTasks.size()];
                        for (int i = 0; i < files.length; i++) {
                            DownloadTask childTask = downloadIndicator.task.childDownloadTasks.get(i);
                            files[i] = new File(childTask.filePath);
                        }

                        ResourceFactory.addFilesToMsf(course, files);

                        msg = new Message();
                        msg.what = 1;
                        msg.obj = downloadIndicator;
                        // The completion message is delayed 100 ms, so the what-0 FINISHED message
                        // sent just above is handled first.
                        downloadHandler.sendMessageDelayed(msg, 100);
                    }
                }
            };
            // All branch downloads share the single DownloadUtil instance under this key,
            // whichever tree started them.
            DownloadUtil.getInstance("BRANCH_DOWNLOAD_KEY").downloadFile(downloadTask, downloadIndicator);
        }
    }

    /**
     * 滚动处理逻辑<br>
     * <li></li> <b>注意：</b><br>
     * 以传入速度的一半调用父类的fling方法，降低滚动速度
     *
     * @param velocityY 滚动速度
     */
    @Override
    public void fling(int velocityY) {
        // Halves the velocity with integer division, so 3000 becomes 1500 and 1 or -1 becomes 0,
        // which amounts to no fling.
        super.fling(velocityY / 2);
    }
}
