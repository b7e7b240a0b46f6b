/*
 * Row view for one node of a course's table-of-contents tree: it indents itself by level and shows
 * the title, one icon per resource, study-time text and download progress. The node's download
 * task is prepared on a background queue shared by the tree's key, and initData then runs again on
 * the UI thread to enable clicks and show the task state. Download updates come from TocTreeView's
 * handler as doDownloadAction and onDownloadFinished calls. A row click either stops or starts the
 * node's download, or opens its content when there is no task. The switch icon expands or
 * collapses the node through the tree's adapter.
 */
package elearning.base.common.view.treeview.toc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import config.Resource;

import elearning.base.common.App;
import elearning.base.common.view.processbar.RectProgressBar;
import elearning.base.course.courseware.Branch;
import elearning.base.framework.common.network.NetworkReceiver;
import elearning.base.framework.ui.CustomActivity;
import elearning.base.more.setting.SettingManager;
import utils.main.util.GotoCommand;
import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.util.NetworkTips;
import utils.main.util.thread.ThreadTask;
import utils.main.util.thread.ThreadTaskQueueProvider;
import utils.main.player.streammediaplayer.StreamMediaPlayer;

/**
 * 该类表示目录树中的节点对象
 */
public class TocBranchView extends LinearLayout implements View.OnClickListener {

    /**
     * Taken from the tree page's activity rather than from the view context; it is used to inflate
     * the layout, show toasts and dialogs, and start activities.
     */
    private CustomActivity context;
    /**
     * 节点数据对象
     */
    public Branch branch;
    /**
     * 左侧的“开关”控件
     */
    private ImageView switchBtn;
    /**
     * 显示的标题控件
     */
    private TextView title;
    /**
     * 显示内容类型的图标的容器控件
     */
    private LinearLayout iconContainer;
    /**
     * 节点的右侧提示数据控件
     */
    private TextView studyDuration;
    /**
     * 节点的内容容器控件
     */
    private RelativeLayout contentLayout;

    /**
     * 下载进度条控件
     */
    private RectProgressBar progressBar = null;

    /**
     * 下载进度信息
     */
    private TextView downloadProgressInfoTv;

    /**
     * 节点视图对象所在的树容器
     */
    public TocTreeView treeView;

    public boolean isLastStudyed = false;

    private View rootView;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the row, normally the UI
     * thread. initData uses it to return from the background queue before it touches views.
     */
    private Handler handler = new Handler();

    /**
     * 接收下载指示器消息并更新下载显示
     */
    public Handler downloadHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            DownloadIndicator downloadIndicator = (DownloadIndicator) msg.obj;
            doDownloadAction(downloadIndicator);
        }
    };

    /**
     * 构造方法
     *
     * @param treeView Toc TreeView对象
     * @param branch   Toc节点数据对象
     */
    public TocBranchView(TocTreeView treeView, Branch branch) {
        // treeView.page must be non-null, which holds only for trees built with the
        // page/key/course constructor; otherwise the next lines fail.
        super(treeView.getContext());
        this.treeView = treeView;
        this.context = treeView.page.customActivity;
        this.branch = branch;
        // Runs last, because init reads branch, treeView and context.
        init();
    }

    /**
     * 获取焦点处理逻辑
     */
    public void receiveFocus() {
        // Focus only refreshes the expand/collapse icon; the title colour is handled separately by
        // setChecked.
        TocBranchViewUtils.setSitchBtn(switchBtn, branch);
    }

    /**
     * 初始化节点视图
     */
    public void init() {
        // Inflating with this as the root attaches the layout to this LinearLayout, so the later
        // findViewById calls on this view find its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.branchview, this);
        rootView.findViewById(R.id.root).setBackgroundResource(TocBranchViewUtils.getBranchBackgroundByLevel(branch.lvl));

        contentLayout = (RelativeLayout) findViewById(R.id.branchview_content);
        // Although both values are named for top padding, they are applied as left indentation of
        // (lvl - 1) * step + base. For example, at level 3 with base 10 and step 20 the indent is
        // 2 * 20 + 10 = 50 pixels after App.getSize scaling; a level-1 node gets only the base.
        int baseTopPadding = App.getSize(getResources().getDimensionPixelSize(R.dimen.branchview_base_padding));
        int stepTopPadding = App.getSize(getResources().getDimensionPixelSize(R.dimen.branchview_step_padding));
        contentLayout.setPadding((branch.lvl - 1) * stepTopPadding + baseTopPadding, 0, 0, 0);

        switchBtn = (ImageView) findViewById(R.id.branchview_switch);
        TocBranchViewUtils.setSitchBtn(switchBtn, branch);
        // The switch has its own listener, so tapping it toggles the node without triggering the
        // row's onClick download or open logic.
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSwitchState();
            }
        });

        title = (TextView) findViewById(R.id.branchview_title);
        title.setText(branch.title);

        iconContainer = (LinearLayout) findViewById(R.id.branchview_icon_container);
        // Icons are added only for nodes with content, one per resource, in resource order.
        if (branch.hasContent()) {
            for (Resource resource : branch.resources) {
                ImageView iconView = TocBranchViewUtils.getContentTypeIconView(context, resource);
                iconContainer.addView(iconView);
            }
        }

        studyDuration = (TextView) findViewById(R.id.branchview_duration);
        setStudyData();

        downloadProgressInfoTv = (TextView) findViewById(R.id.branchview_download_progress);
        progressBar = (RectProgressBar) findViewById(R.id.branchview_progress);

        // The progress bar is hidden until initData knows whether the branch is downloading.
        progressBar.setVisibility(GONE);
        initData();
    }

    /**
     * 切换处理逻辑
     */
    public void changeSwitchState() {
        if (branch.isExpanded) {
            branch.isExpanded = false;
            treeView.getAdapter().closeBranch(branch);
        } else {
            branch.isExpanded = true;
            treeView.getAdapter().expandBranch(branch);
        }
        TocBranchViewUtils.setSitchBtn(switchBtn, branch);
    }

    /**
     * 设置选中或非选中状态
     *
     * @param isChecked 是否选中
     */
    public void setChecked(boolean isChecked) {
        title.setTextColor(getResources().getColor(isChecked ? R.color.treeview_last_clicked_title : R.color.treeview_title_color));
    }

    /**
     * 初始化下载数据处理逻辑
     */
    public void initData() {
        // While the branch has no initialized download task, the row is not clickable. The task is
        // built on the queue named after the tree key plus "_initData", and initData is then
        // posted back to the UI thread. If hasInitDownloadTask is still false at that point,
        // another round is queued.
        if (!branch.hasInitDownloadTask) {
            rootView.setClickable(false);
            ThreadTaskQueueProvider.getInstance(treeView.key + "_initData").addToTask(new ThreadTask() {
                @Override
                public void callback() {
                    treeView.downloadDataUtils.initBranchDownloadTask(branch);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            });
        } else {
            // The click listener is attached only here, after initialization, so rows cannot start
            // or stop a download before their task exists.
            rootView.setClickable(true);
            rootView.setOnClickListener(this);
            if (branch.isDownloading()) {
                progressBar.setVisibility(VISIBLE);
            } else {
                progressBar.setVisibility(GONE);
            }
            DownloadTask downloadTask = branch.getDownloadTask();
            // A null task means there is nothing to download, so the size text is hidden.
            // Otherwise it shows either the waiting text or "downloaded/total" from the task's
            // size strings.
            if (downloadTask != null) {
                downloadProgressInfoTv.setVisibility(View.VISIBLE);

                if (branch.isWaitingForDownload()) {
                    downloadProgressInfoTv.setText("等待下载");
                } else {
                    downloadProgressInfoTv.setText(downloadTask.getHasDownloadSizeStr() + "/" + downloadTask.getTotalSizeStr());
                }
            } else {
                downloadProgressInfoTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置学习时长数据
     */
    public void setStudyData() {
        // Builds the study text from two parts. With studyDuration and studyTimes both non-zero
        // the first part is "已学习2次,共" followed by the duration string; a non-zero surplusDuration
        // adds " 还需" and its string, or "需学习" and its string when nothing came before. When both
        // durations are zero the view is hidden. Nodes without content are left untouched.
        if (branch.hasContent()) {
            StringBuffer studyDataStr = new StringBuffer();
            if (branch.studyDuration != 0) {
                studyDataStr.append("已学习");
                if (branch.studyTimes != 0) {//有学习次数时，提示学习次数
                    studyDataStr.append(branch.studyTimes).append("次,共");
                }
                studyDataStr.append(branch.studyDurationString);
            }
            if (branch.surplusDuration != 0) {
                if (studyDataStr.length() == 0) {
                    studyDataStr.append("需学习").append(branch.surplusDurationString);
                } else {
                    studyDataStr.append(" 还需").append(branch.surplusDurationString);
                }
            }

            if (studyDataStr.length() == 0) {
                studyDuration.setVisibility(View.GONE);
            } else {
                studyDuration.setText(studyDataStr.toString());
                studyDuration.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示内容处理逻辑
     */
    public void showContent() {
        // A Content resource with an m3u8 path plays in the stream player at the course baseUrl
        // joined with that path by "/". Otherwise GotoCommand opens the branch, but only when it
        // has content; if neither applies, the click does nothing.
        Resource resource = branch.GetResourceByType("Content");
        if (resource != null && resource.m3u8Content != null) {
            Intent intent = new Intent(context, StreamMediaPlayer.class);
            intent.putExtra("url", treeView.course.baseUrl + "/" + resource.m3u8Content);
            context.startActivity(intent);
        } else {
            if (branch.hasContent()) {
                GotoCommand.openActivity(context, branch, true);
            }
        }
    }

    /**
     * 下载完成处理逻辑
     */
    public void onDownloadFinished() {
        // Once the task is cleared, initData hides the size text, and later clicks fall through to
        // showContent instead of the download logic.
        branch.setDownloadTask(null);
        initData();
    }

    /**
     * 下载Action处理逻辑
     *
     * @param downloadIndicator 下载指示器对象
     */
    public void doDownloadAction(DownloadIndicator downloadIndicator) {
        // Only DOWNLOADING and PAUSE read the task; states not listed leave the row unchanged.
        // FINISHED shows a verification message, and the row is reset later when TocTreeView's
        // delayed completion message calls onDownloadFinished.
        DownloadTask downloadTask = downloadIndicator.task;
        switch (downloadIndicator.state) {
            case ADD_TO_QUEUE:
                downloadProgressInfoTv.setText("等待下载");
                break;

            case START:
                downloadProgressInfoTv.setText("开始下载");
                progressBar.setVisibility(VISIBLE);
                break;

            case DOWNLOADING:
                downloadProgressInfoTv.setText(downloadTask.getHasDownloadSizeStr() + "/" + downloadTask.getTotalSizeStr());
                progressBar.setProgress(downloadTask.getProgress());
                break;

            case FINISHED:
                progressBar.setProgress(100);
                downloadProgressInfoTv.setText("校验本地文件...");
                break;

            case PAUSE:
                downloadProgressInfoTv.setText(downloadTask.getHasDownloadSizeStr() + "/" + downloadTask.getTotalSizeStr());
                progressBar.setVisibility(GONE);
                break;

            case ERROR:
                downloadProgressInfoTv.setText(downloadIndicator.stateStr);
                break;
        }
    }

    /**
     * 节点点击事件处理逻辑
     *
     * @param v 操作View对象
     */
    @Override
    public void onClick(View v) {
        // When the branch has a task, a click that finds it downloading or waiting stops it;
        // otherwise the click starts the download after network checks. Without a task the click
        // opens the content.
        if (branch.getDownloadTask() != null) {
            if (branch.isDownloadingOrWaitingForDownload()) {
                branch.stopDownload();
            } else {
                if (!NetworkReceiver.isNetworkAvailable()) {
                    ToastUtil.toast(context, "网络状态异常，请稍后尝试！");
                    return;
                }
                // On mobile data with the wifi-only setting, the download starts only from the
                // dialog's positive button. Without that setting, a toast warns and the download
                // proceeds.
                if (NetworkReceiver.isMobile()) {
                    if (SettingManager.getIntance(context).isDownloadFileOnlyWifi()) {
                        NetworkTips.showMobileDialog(context, new DialogListener() {
                            @Override
                            public void positive(Dialog dialog) {
                                treeView.download(branch.getDownloadTask());
                            }

                            @Override
                            public void cancel(Dialog dialog) {
                            }
                        });
                        // Returning here keeps the download from starting before the user confirms
                        // in the dialog.
                        return;
                    } else {
                        NetworkTips.showMobileToast(context);
                    }
                }
                treeView.download(branch.getDownloadTask());
            }
        } else {
            showContent();
        }
    }
}
