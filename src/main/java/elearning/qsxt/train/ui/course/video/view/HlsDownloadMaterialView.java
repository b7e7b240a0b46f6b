/*
 * A download row for one video's task. It inflates its layout, indents it by tree level, hands its
 * widgets to BaseDownloadView and overrides the base state callbacks to set a Chinese status label
 * and the progress display. Tasks flagged isInit are treated differently: start and progress
 * display are suppressed, and a finished event calls reinitTask(false) instead of showing
 * completion. Deletion removes a folder for .m3u8 URLs or a single file otherwise, then signals
 * deleteHandler with 2 or 0. deleteM3u8Success rebuilds the playlist state through reverseInit.
 */
package elearning.qsxt.train.ui.course.video.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import utils.main.util.ToastUtil;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.download.FileUtil;
import utils.main.player.streammediaplayer.model.M3u8File;
import elearning.qsxt.train.ui.course.common.BaseDownloadView;
import elearning.qsxt.train.ui.course.video.model.Video;

import java.io.File;

public class HlsDownloadMaterialView extends BaseDownloadView{
	protected TextView titleTv;
	private TextView progressInfoTv;
	private ProgressBar pb;
	private LinearLayout delete;
	private TextView state;
	private M3u8File mFile;
	private LinearLayout linearLayout;

	/**
	 * Builds the row from the video's name, download task and tree level.
	 */
	public HlsDownloadMaterialView(Activity activity, Video video) {
		this(activity,  video.getName(), video.getDownloadTask(),video.getLevel());
	}

	public HlsDownloadMaterialView(Activity activity, String courseName, DownloadTask downloadTask,int level) {
		super(activity,courseName,downloadTask);
		LayoutInflater.from(getContext()).inflate(R.layout.hls_download_view_qsxt,this);
		titleTv = (TextView) findViewById(R.id.hls_download_view_title);
		progressInfoTv = (TextView) findViewById(R.id.hls_download_view_progressInfo);
		pb = (ProgressBar) findViewById(R.id.hls_download_view_progressBar);
		delete = (LinearLayout) findViewById(R.id.hls_download_view_delete);
		state = (TextView) findViewById(R.id.hls_download_state);
		linearLayout = (LinearLayout) findViewById(R.id.information);
		int paddingStep=getResources().getDimensionPixelSize(R.dimen.video_item_padding);
		linearLayout.setPadding(getLeftPadding(level,paddingStep),0,0,0);
		// The widgets are bound and the row refreshed once before the click listeners are
		// attached.
		bindview(titleTv,progressInfoTv,pb,delete);
		refersh();
		setLongClickable(true);
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClickAction();
				return true;
			}
		});
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAction();
			}
		});
	}

	/**
	 * Indent grows by one step per level; with a step of 20 px and level 2 this is App.getSize(20)
	 * + 40.
	 */
	protected int getLeftPadding(int level, int paddingStep) {
		return App.getSize(paddingStep)+level*paddingStep;
	}

	@Override
	public void open() {

	}

	@Override
	public void initState(int progress) {
		// Progress 100 means done, 0 means not started, and anything between is shown as paused.
		if(progress==100){
			state.setText("已完成");
		}else if(progress==0){
			state.setText("未开始");
		}else{
			state.setText("已暂停");
		}
	}

	@Override
	protected void hideProgress(int progress) {
		showProgressInfo(progress);
	}

	@Override
	protected void showStart(int progress) {
		// An isInit task does not show the base start display.
		if(!downloadTask.isInit){
			super.showStart(progress);
		}

	}

	@Override
	protected void showPause(int progress) {
		if(progress==0){
			state.setText("未开始");
		}else{
			state.setText("已暂停");
		}
		showProgressInfo(progress);
	}

	@Override
	protected void showDownloading(int progress) {
		state.setText("下载中");
		if(!downloadTask.isInit){
			showProgressInfo(progress);
		}
	}

	@Override
	protected void showFinished(int progress) {
		// A finish reported while isInit is set restarts the task instead of marking it complete.
		if(downloadTask.isInit){
			reinitTask(false);
		}else{
			Log.e(downloadTask.isInit+"",downloadTask.url);
			state.setText("已完成");
			setStyle(true);
			showProgressInfo(progress);
		}
	}

	@Override
	protected void addTask() {
		state.setText("等待中");
	}

	private void reverseInit(){
		// Puts the task back into its reinit state after deletion, for the task's playlist.
		mFile = new M3u8File(downloadTask.courseId, downloadTask.url);
		DownloadTaskManager.getInstance(context).reverseInit(downloadTask,mFile);
		downloadTask.isInit=true;
		// The task adopts the course id held by the rebuilt M3u8File.
		downloadTask.courseId=mFile.getCourseId();
		refersh();

	}

	@Override
	public void deleteFile() {
		// The suffix check ignores case, so ".M3U8" also takes the folder branch.
		if(downloadTask.url.toLowerCase().endsWith(".m3u8")){
			File file=new File(downloadTask.folderPath);
			if(file.exists()){
				FileUtil.deleteFile(file);
			}
			deleteHandler.sendEmptyMessage(2);
		}else{
			File file=new File(downloadTask.filePath);
			if(file.exists()){
				file.delete();
			}
			deleteHandler.sendEmptyMessage(0);
		}

	}

	@Override
	protected void deleteSuccess() {
		super.deleteSuccess();
		state.setText("未开始");
	}

	@Override
	protected void deleteM3u8Success() {
		reverseInit();
	}



	@Override
	protected void showError(int progress,String errorMessage) {
		// On error the bar and progress text are hidden and the message is also shown as a toast.
		pb.setVisibility(GONE);
		progressInfoTv.setVisibility(GONE);
		state.setText("下载出错");

		ToastUtil.toast(getContext(),errorMessage);
	}
}
