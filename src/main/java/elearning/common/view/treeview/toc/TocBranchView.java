/*
 * Draws one Branch of a course table of contents as a tree row: indentation by level, title,
 * resource icons, study time and download state. The expand button flips branch.isExpanded and
 * asks the TocTreeView's adapter to expand or close the branch. A click on the row either drives
 * the branch's download task or, when there is no task, opens its content. Download state reaches
 * the row in two ways: initData redraws it from the branch, and downloadHandler receives
 * DownloadIndicator messages that doDownloadAction maps onto the progress text and bar.
 */
package elearning.common.view.treeview.toc;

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

import elearning.base.course.courseware.Branch;
import elearning.base.more.setting.SettingManager;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.view.processbar.RectProgressBar;

import utils.main.localserver.msf.config.Resource;
import utils.main.player.streammediaplayer.StreamMediaPlayer;
import utils.main.util.GotoCommand;
import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.util.NetworkTips;
import utils.main.util.thread.ThreadTask;
import utils.main.util.thread.ThreadTaskQueueProvider;

public class TocBranchView extends LinearLayout implements View.OnClickListener {
    private CustomActivity context;

    public Branch branch;
    public TocTreeView treeView;

    private View rootView;
    private RelativeLayout contentLayout;
    private ImageView switchBtn;
    private TextView title;
    private LinearLayout iconContainer;
    private TextView studyDuration;
    private TextView downloadProgressInfoTv;
    private RectProgressBar progressBar = null;

    public boolean isLastStudyed = false;

    private Handler handler = new Handler();
    /**
     * Each message sent here must carry a DownloadIndicator in obj; it is applied after normal
     * dispatch.
     */
    public Handler downloadHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            DownloadIndicator indicator = (DownloadIndicator) msg.obj;
            doDownloadAction(indicator);
        }
    };

    public TocBranchView(TocTreeView treeView, Branch branch) {
        super(treeView.getContext());
        this.treeView = treeView;
        // Inflation, toasts and started activities use the page's activity rather than the tree's
        // context.
        this.context = treeView.page.customActivity;
        this.branch = branch;
        // init reads branch, treeView and context, so all three must be assigned first.
        init();
    }

    public void receiveFocus() {
        TocBranchViewUtils.setSitchBtn(this.switchBtn, branch);
    }

    public void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.branchview, this);
        rootView.findViewById(R.id.root).setBackgroundResource(TocBranchViewUtils.getBranchBackgroundByLevel(branch.lvl));
        contentLayout = (RelativeLayout) findViewById(R.id.branchview_content);
        int basePadding = App.getSize(getResources().getDimensionPixelSize(R.dimen.branchview_base_padding));
        int paddingStep = App.getSize(getResources().getDimensionPixelSize(R.dimen.branchview_step_padding));
        // Indent grows by one step per level below the first: with base 10 and step 20, level 3
        // gets 10 + 2*20 = 50 pixels of left padding.
        contentLayout.setPadding((branch.lvl - 1) * paddingStep + basePadding, 0, 0, 0);
        switchBtn = (ImageView) findViewById(R.id.branchview_switch);
        TocBranchViewUtils.setSitchBtn(this.switchBtn, branch);
        switchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSwitchState();
            }
        });

        //content
        title = (TextView) findViewById(R.id.branchview_title);
        title.setText(branch.title);
        //icon
        iconContainer = (LinearLayout) findViewById(R.id.branchview_icon_container);
        // One icon per resource, added only for branches with content.
        if (branch.hasContent()) {
            for (Resource resource : branch.resources) {
                ImageView imageView = TocBranchViewUtils.getContentTypeIconView(context, resource);
                iconContainer.addView(imageView);
            }
        }

        //studyduration
        studyDuration = (TextView) findViewById(R.id.branchview_duration);
        setStudyData();
        downloadProgressInfoTv = (TextView) findViewById(R.id.branchview_download_progress);

        progressBar = (RectProgressBar) findViewById(R.id.branchview_progress);
        // Stays hidden until initData or a START indicator shows it.
        progressBar.setVisibility(View.GONE);

        initData();
    }

    public void changeSwitchState() {
        // The flag is flipped before the adapter call, and the button icon is refreshed afterwards
        // to match it.
        if (branch.isExpanded) {
            branch.isExpanded = false;
            treeView.getAdapter().closeBranch(branch);
        } else {
            branch.isExpanded = true;
            treeView.getAdapter().expandBranch(branch);
        }
        TocBranchViewUtils.setSitchBtn(this.switchBtn, branch);
    }

    /**
     * Only the title colour marks the checked row.
     */
    public void setChecked(boolean isChecked) {
        title.setTextColor(getResources().getColor(isChecked ? R.color.treeview_last_clicked_title : R.color.treeview_title_color));
    }

    public void initData() {
        // First pass: the row is made unclickable while the download task is built on a background
        // queue shared per tree key. The callback posts back to this view's handler and reruns
        // initData, which reaches the else branch only once hasInitDownloadTask reads true.
        if (!branch.hasInitDownloadTask) {
            rootView.setClickable(false);
            ThreadTaskQueueProvider.getInstance(this.treeView.key + "_initData").addToTask(
                    new ThreadTask() {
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
            rootView.setClickable(true);
            rootView.setOnClickListener(this);
            if (branch.isDownloading()) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            DownloadTask task = branch.getDownloadTask();
            // While a task exists, the progress text shows the waiting text or downloaded/total
            // size; otherwise it is hidden.
            if (task != null) {
                downloadProgressInfoTv.setVisibility(View.VISIBLE);
                if (branch.isWaitingForDownload()) {
                    downloadProgressInfoTv.setText("等待下载");
                } else {
                    downloadProgressInfoTv.setText(task.getHasDownloadSizeStr() + "/" + task.getTotalSizeStr());
                }
            } else {
                downloadProgressInfoTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: with nonzero studyDuration, studyTimes 2 and nonzero surplusDuration, the text
     * reads 已学习2次,共<studied> 还需<remaining>. With only surplusDuration it reads 需学习<remaining>, and
     * with neither the line is hidden. Branches without content keep the view as inflated.
     */
    public void setStudyData() {
        if (branch.hasContent()) {
            StringBuffer buffer = new StringBuffer();
            if (branch.studyDuration != 0) {
                buffer.append("已学习");
                if (branch.studyTimes != 0) {
                    buffer.append(branch.studyTimes).append("次,共");
                }
                buffer.append(branch.studyDurationString);
            }

            if (branch.surplusDuration != 0) {
                if (buffer.length() == 0) {
                    buffer.append("需学习").append(branch.surplusDurationString);
                } else {
                    buffer.append(" 还需").append(branch.surplusDurationString);
                }
            }

            if (buffer.length() == 0) {
                studyDuration.setVisibility(View.GONE);
            } else {
                studyDuration.setText(buffer.toString());
                studyDuration.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showContent() {
        // A Content resource with an m3u8 playlist is streamed from baseUrl + "/" + path.
        // Otherwise a branch with content opens through GotoCommand, and anything else does
        // nothing.
        Resource resource = branch.GetResourceByType("Content");
        if (resource != null && resource.m3u8Content != null) {
            Intent intent = new Intent(context, StreamMediaPlayer.class);
            intent.putExtra("url",  treeView.course.baseUrl + "/" + resource.m3u8Content);
            context.startActivity(intent);
        } else if (branch.hasContent()) {
            GotoCommand.openActivity(context, branch, true);
        }
    }

    /**
     * 下载任务完成后调用该函数<br>
     * 1.把branch的downloadTask删除<br>
     * 2.重绘UI
     */
    public void onDownloadFinished() {
        // With the task cleared, initData hides the progress text once the branch's task setup has
        // run.
        branch.setDownloadTask(null);
        initData();
    }

    /**
     * Only PAUSE and DOWNLOADING read the task. FINISHED fills the bar and shows a verification
     * message; clearing the task is left to onDownloadFinished.
     */
    public void doDownloadAction(DownloadIndicator indicator) {
        DownloadTask task = indicator.task;
        switch (indicator.state) {
            case ADD_TO_QUEUE:
                downloadProgressInfoTv.setText("等待下载");
                break;
            case PAUSE:
                downloadProgressInfoTv.setText(task.getHasDownloadSizeStr() + "/" + task.getTotalSizeStr());
                progressBar.setVisibility(View.GONE);
                break;
            case START:
                downloadProgressInfoTv.setText("开始下载");
                progressBar.setVisibility(View.VISIBLE);

                break;
            case DOWNLOADING:
                downloadProgressInfoTv.setText(task.getHasDownloadSizeStr() + "/" + task.getTotalSizeStr());
                progressBar.setProgress(task.getProgress());
                break;
            case ERROR:
                downloadProgressInfoTv.setText(indicator.stateStr);
                break;
            case FINISHED:
                progressBar.setProgress(100);
                downloadProgressInfoTv.setText("校验本地文件...");
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // With a task, a running or queued download is stopped; otherwise a new download is
        // started after network checks. Without a task, the click opens the content.
        if (this.branch.getDownloadTask() != null) {
            if (branch.isDownloadingOrWaitingForDownload()) {
                branch.stopDownload();
            } else {
                if (!NetworkReceiver.isNetworkAvailable()) {
                    ToastUtil.toast(context, "网络状态异常，请稍后尝试！");
                } else {
                    if (NetworkReceiver.isMobile()) {
                        // On mobile data with the Wi-Fi-only setting on, the download starts only
                        // if the dialog is confirmed. Otherwise a mobile-data toast is shown and
                        // the download starts at once.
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
                            return;
                        }
                        NetworkTips.showMobileToast(context);
                    }
                    treeView.download(branch.getDownloadTask());
                }
            }
        } else {
            showContent();
        }
    }
}
