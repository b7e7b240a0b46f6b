/*
 * Renders one Branch as a row of the table-of-contents tree: indentation and background by level,
 * an expand switch, content-type icons, study-time text and download controls. The row stays
 * unclickable until the branch's download task has been loaded by a queued task, after which
 * initData runs again and shows the download state. Clicks go three ways: the switch expands or
 * collapses through the tree's adapter, the download area starts or stops the task, and the row
 * itself plays online when a task exists or opens the content otherwise. doDownloadAction and
 * onDownloadFinished let outside download events update the row.
 */
package utils.main.view.treeview.toc;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.feature.course.CourseStudyAnalysisActivity;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.courseware.Branch;
import elearning.base.more.setting.SettingManager;
import elearning.common.App;
import elearning.common.view.processbar.RectProgressBar;

import utils.base.util.dialog.ConfirmDoubleBtnDialog;
import utils.base.util.dialog.DialogUtils;
import utils.base.util.player.OnlinePlayer;
import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.player.streammediaplayer.StreamMediaPlayer;
import utils.main.util.GotoCommand;
import utils.main.util.ToastUtil;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadTask;
import utils.main.util.thread.ThreadTask;
import utils.main.util.thread.ThreadTaskQueueProvider;

public class TocBranchView extends LinearLayout implements View.OnClickListener{

	private CourseStudyAnalysisActivity context;
	public Branch branch;
	public TocTreeView treeView;
	private RelativeLayout contentLayout;
	private View rootView;
	private ImageView switchBtn;
	private TextView title;
	private LinearLayout iconContainer;
	private TextView studyDuration;
	private RelativeLayout downloadContainer;
	private ImageView downloadBtn;
	private TextView downloadProgressInfoTv;
	private RectProgressBar progressBar = null;
	private Animation anim_2;
	private Handler handler = new Handler();
	public TocBranchView(TocTreeView treeView, Branch branch){
		super(treeView.getContext());
		this.treeView = treeView;
		this.context = treeView.activity;
		this.branch = branch;
		anim_2 = AnimationUtils.loadAnimation(context, R.anim.drop_down);	
		init();
	}
	
	/**
	 * Re-syncs the switch icon and its visibility with the branch's current expanded flag and
	 * children.
	 */
	public void receiveFocus(){
		TocBranchViewUtils.setSitchBtn(switchBtn, branch);
	}
	
	public void init(){
		// Inflating with this view as root attaches the layout and returns this view, so rootView
		// is the whole row and row clicks arrive as v == rootView.
		rootView =  LayoutInflater.from(context).inflate(R.layout.base_branchview, this);
		rootView.findViewById(R.id.root).setBackgroundResource(TocBranchViewUtils.getBranchBackgroundByLevel(branch.lvl));
		
		contentLayout = (RelativeLayout) this.findViewById(R.id.branchview_content);
		int basePadding = getResources().getDimensionPixelSize(R.dimen.branchview_base_padding);
		int paddingStep = getResources().getDimensionPixelSize(R.dimen.branchview_step_padding);
		// Indent grows per level below the first: with a base of 10 and a step of 20 pixels, level
		// 3 gets 2*20+10 = 50.
		int paddingLeft = (branch.lvl -1) * paddingStep + basePadding;
		contentLayout.setPadding(paddingLeft,0, 0, 0);
		
		switchBtn = (ImageView) this.findViewById(R.id.branchview_switch);
		TocBranchViewUtils.setSitchBtn(switchBtn, branch);
		switchBtn.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.branchview_title);
		title.setText(branch.title);
		
		iconContainer = (LinearLayout) this.findViewById(R.id.branchview_icon_container);
		if(branch.hasContent()){
			for(Resource res : branch.resources){
				iconContainer.addView(TocBranchViewUtils.getContentTypeIconView(context,res));
			}
		}
		
		studyDuration = (TextView) findViewById(R.id.branchview_duration);
		
		setStudyData();
		
		downloadContainer  = (RelativeLayout) findViewById(R.id.download_state_container);
		downloadContainer.setOnClickListener(this);
		downloadBtn = (ImageView) findViewById(R.id.download_state);
		downloadProgressInfoTv = (TextView) findViewById(R.id.branchview_download_progress);
		progressBar = (RectProgressBar) this.findViewById(R.id.branchview_progress);
		// Kept hidden until initData knows whether a download task exists.
		progressBar.setVisibility(View.GONE);
		initData();
	}
	
	/**
	 * Flips the flag first, then tells the adapter to close or expand, then redraws the switch
	 * icon to match.
	 */
	public void changeSwitchState(){
		if(branch.isExpanded){
			branch.isExpanded = false;
			treeView.getAdapter().closeBranch(branch);
		}else{
			branch.isExpanded = true;
			treeView.getAdapter().expandBranch(branch);
		}
		TocBranchViewUtils.setSitchBtn(switchBtn,branch);
	}
	
	public void setChecked(boolean isChecked){
		// True uses the last-clicked title color, false the normal title color.
		int color = getResources().getColor(isChecked? R.color.treeview_last_clicked_title: R.color.treeview_title_color);
		title.setTextColor(color);
	}
	
	
	public void initData() {
		// Runs in two passes: the first disables clicks, queues loading of the task and posts back
		// through this view's handler to run again; once hasInitDownloadTask is set, the second
		// pass enables clicks and shows the download controls.
		if(!branch.hasInitDownloadTask){
			// Load the download task in the background, then refresh this view
			rootView.setClickable(false);
			// All rows of one tree pass the same key to the queue provider.
			ThreadTaskQueueProvider.getInstance(treeView.key+"_initData").addToTask(new ThreadTask(){
				@Override
				public void callback() {
					treeView.downloadDataUtils.initBranchDownloadTask(branch);
					handler.post(new Runnable(){

						@Override
						public void run() {
							initData();
						}
						
					});
				}
			});
		}else{
			rootView.setClickable(true);
			rootView.setOnClickListener(this);
			DownloadTask downLoadTask = branch.getDownloadTask();
			// Without a download task the progress bar, button and size text are all hidden.
			progressBar.setVisibility(downLoadTask == null?View.GONE:View.VISIBLE);
			downloadBtn.setVisibility(downLoadTask == null?View.GONE:View.VISIBLE);
			downloadProgressInfoTv.setVisibility(downLoadTask != null?View.VISIBLE:View.GONE);
			if(downLoadTask!= null){
				showDownloadSize(downLoadTask);
				// Queued branches get the waiting icon; otherwise only the size text is refreshed.
				if(branch.isWaitingForDownload()){
					showWatiByAddTask(downLoadTask);
				}else{
					showDownloadSize(downLoadTask);
				}
			}
		}
	}

	private void showDownloadSize(DownloadTask downLoadTask) {
		String hasDownloadSize = downLoadTask.getHasDownloadSizeStr();
		String totalSize = downLoadTask.getTotalSizeStr();
		// Before any bytes arrive ("0KB") only the total is shown, e.g. "40MB"; later it reads
		// like "12MB/40MB".
		downloadProgressInfoTv.setText("0KB".equals(hasDownloadSize)?totalSize:hasDownloadSize + "/"+ totalSize);
		
	}
	
	public void setStudyData(){
		// Builds the study line only for branches with content: with studyTimes 3 it reads
		// 已学习3次,共<studied> and, if time remains, 还需<remaining>; with no study yet only
		// 需学习<remaining>; with both durations 0 the line is hidden.
		if(branch.hasContent()){
			StringBuffer studyDurationInfo = new StringBuffer();
			if(branch.studyDuration != 0){
				studyDurationInfo.append("已学习");
				// A zero count drops the times part, leaving the prefix followed directly by the
				// studied duration.
				if(branch.studyTimes != 0){
					studyDurationInfo.append(branch.studyTimes).append("次,共");
				}
				studyDurationInfo.append(branch.studyDurationString);
			}
			if(branch.surplusDuration != 0){
				// The remaining-time wording depends on whether studied text was already added.
				if(studyDurationInfo.length() == 0){
					studyDurationInfo.append("需学习").append(branch.surplusDurationString);
				}else{
					studyDurationInfo.append(" 还需").append(branch.surplusDurationString);
				}
			}
			if(studyDurationInfo.length() == 0){
				studyDuration.setVisibility(View.GONE);
			}else{
				studyDuration.setText(studyDurationInfo.toString());
				studyDuration.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	public void onDownloadFinished(){
		// Dropping the task makes initData hide all download controls.
		branch.setDownloadTask(null);
		initData();
	}

	public void doDownloadAction(DownloadIndicator downloadIndicator){
		DownloadTask downLoadTask = downloadIndicator.task;
		// Size and progress are refreshed for every state before the state-specific icon and
		// visibility changes.
		showDownloadSize(downLoadTask);
		progressBar.setProgress(downLoadTask.getProgress());
		switch(downloadIndicator.state){
		
		case ADD_TO_QUEUE:
			showWatiByAddTask(downLoadTask);
			break;
		case PAUSE:
			showPause(downLoadTask);
			break;
		case START:
			showStart(downLoadTask);
			break;
		case DOWNLOADING:
			showDownloading(downLoadTask);
			break;
		case ERROR:
			showError(downLoadTask);
			break;
		case FINISHED:
			showFinished();
			break;
		case CANCLE:
			showCancel(downLoadTask);
			break;
		}
	}

	
	private void showWatiByAddTask(DownloadTask downLoadTask) {
		progressBar.setVisibility(View.VISIBLE);
		downloadBtn.setImageResource(R.drawable.download_wait_btn);
		showDownloadSize(downLoadTask);
	}

	protected void showStart(DownloadTask downLoadTask) {
		downloadBtn.setImageResource(R.drawable.download_btn);
		// Starts the drop-down animation on the button; pause, error and finish clear it.
		downloadBtn.startAnimation(anim_2);
		progressBar.setVisibility(View.VISIBLE);
		showDownloadSize(downLoadTask);
	}

	protected void showPause(DownloadTask downLoadTask) {
		downloadBtn.setVisibility(View.VISIBLE);
		downloadBtn.clearAnimation();
		downloadBtn.setImageResource(R.drawable.download_pause_btn);
		showDownloadSize(downLoadTask);
		// With no progress yet the bar stays hidden while paused.
		if(downLoadTask.getProgress() > 0){
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(downLoadTask.getProgress());
		}else{
			progressBar.setVisibility(View.GONE);
		}
		
	}

	protected void showDownloading(DownloadTask downLoadTask) {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(downLoadTask.getProgress());
		// Unlike showDownloadSize, this always shows downloaded/total, even at 0KB.
		downloadProgressInfoTv.setText(downLoadTask.getHasDownloadSizeStr() + "/"+ downLoadTask.getTotalSizeStr());
	}

	protected void showError(DownloadTask downLoadTask) {
		progressBar.setVisibility(View.GONE);
		downloadBtn.clearAnimation();
		downloadBtn.setImageResource(R.drawable.download_btn);
		showDownloadSize(downLoadTask);
		// Also shows an error toast each time this state arrives.
		ToastUtil.toast(context, "下载出错,请稍后尝试");
	}

	protected void showFinished() {
		downloadBtn.clearAnimation();
		downloadBtn.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	protected void showCancel(DownloadTask downLoadTask) {
		// Resets the bar to 0 and shows only the total size.
		progressBar.setProgress(0);
		progressBar.setVisibility(View.GONE);
		downloadProgressInfoTv.setText(downLoadTask.getTotalSizeStr());
		downloadBtn.setImageResource(R.drawable.download_btn);
	}
	
	@Override
	public void onClick(View v) {
		// Each check compares v with a different view, so one click runs at most one action; the
		// download area does nothing without a task.
		if(v == switchBtn){
			changeSwitchState();
			
		}
		if(v == downloadContainer && branch.getDownloadTask() != null){
			download();
		}
		if(v == rootView){
			if(branch.getDownloadTask() != null){
				onLinePlayAction();
			}else{
				showContent();
			}
		}
	}

	private void download() {
		// A running or queued download is stopped whatever the network; otherwise no network shows
		// a toast, Wi-Fi downloads, and mobile data asks first when the Wi-Fi-only setting is on,
		// or else warns and downloads. If none of the three network checks holds, nothing happens.
		if (branch.isDownloadingOrWaitingForDownload()) {
			branch.stopDownload();
		} else if (context.isNetworkError()) {
			ToastUtil.toast(context, context.getString(R.string.net_fail));
		} else if (context.isWifi()) {
			treeView.download(branch.getDownloadTask());
		} else if (context.isMobile()) {
			if (isDownloadOnlyWifi()) {
				showSettingDialog("是否允许使用流量下载当前资源");
			} else {
				ToastUtil.toast(context, "您正在使用流量下载资源");
				treeView.download(branch.getDownloadTask());
			}
		}
	}

	
	
	/**
	 * The positive button acts on keywords in msg: the download prompt contains the download word
	 * and starts the task, the play prompt contains the play word and plays online.
	 */
	private void showSettingDialog(final String msg) {
		DialogUtils.showConfirmDoubleBtnDialog(context, "温馨提示", msg,
			"取消", "允许", new ConfirmDoubleBtnDialog.ConfirmDialogDoubleBtnListener() {
				@Override
				public void positive() {
					if (msg.contains("下载")) {
						treeView.download(branch.getDownloadTask());
					}
					if (msg.contains("播放")) {
						playVideoOnline();
					}
				}
				@Override
				public void cancel() {
				}
			});
	}
	private boolean isDownloadOnlyWifi() {
		return SettingManager.getIntance(context).isDownloadFileOnlyWifi();
	}
	private boolean isPlayVideoOnlyWifi() {
		return SettingManager.getIntance(context).isPlayVideoOnlyWifi();
	}

	
	public void showContent(){
		// A Content resource with an m3u8 path streams from the course base URL plus "/" plus that
		// path; otherwise branches with content open through GotoCommand, and others do nothing.
		Resource resource = branch.GetResourceByType("Content");
		if (resource != null && resource.m3u8Content != null) {
			Intent intent = new Intent(context,StreamMediaPlayer.class);
			intent.putExtra("url", treeView.course.baseUrl + "/"
					+ resource.m3u8Content);
			context.startActivity(intent);
		} else {
			if (branch.hasContent()) {
				GotoCommand.openActivity(context, branch,true);
			}
		}
	}
	
	/**
	 * Same network rules as download, but using the play-only-on-Wi-Fi setting.
	 */
	private void onLinePlayAction(){
		if (context.isNetworkError()) {
			ToastUtil.toast(context, context.getString(R.string.net_fail));
		} else if (context.isWifi()) {
			playVideoOnline();
		} else if (context.isMobile()) {
			if (isPlayVideoOnlyWifi()) {
				showSettingDialog("是否允许使用流量播放当前资源");
			} else {
				ToastUtil.toast(context, "您正在使用流量观看视频");
				playVideoOnline();
			}
		}
	}
	
	private void playVideoOnline() {
		// Requires at least one resource; only the first is used.
		Resource subRes = branch.resources[0];
		String videoId = "";
		if ("Presentation".equalsIgnoreCase(subRes.resourceType)) {
			Resource[] sRes = subRes.resources;
			if (sRes != null && sRes.length > 0) {
				// If several Video sub-resources exist the last one wins; with none, videoId stays
				// empty.
				for (Resource dSubRes : sRes) {
					if ("Video".equalsIgnoreCase(dSubRes.resourceType)) {
						videoId = dSubRes.contentBackup;
					}
				}
			}
		} else {
			videoId = subRes.contentBackup;
		}
		String url;
		url = ResourceFactory.getLocalHost()
				+ App.getCurrentCourse().baseUrl
				.replace("https:/", "")
				.replace("http:/", "") + "/"
				+ videoId;
		Intent intent = new Intent(context, OnlinePlayer.class);
		intent.putExtra("videoUrl", url);
		// The extra named videoId carries the branch id, not the resource id used in the URL.
		intent.putExtra("videoId", branch.id);
		intent.putExtra("videoName", branch.title);
		context.startActivity(intent);
		// The record is created after the player has been launched.
		GotoCommand.createRecord(context,branch);
	}


}
