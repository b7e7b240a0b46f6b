/*
 * Shows one downloadable HLS material as a list row. It inflates the row layout, indents it by
 * tree level, and overrides the download view's state hooks to write a status label and the
 * progress text. The status label can read not started, waiting, downloading, paused, completed or
 * error. The task's isInit flag controls progress display: while it is set, start and downloading
 * states draw no progress, and a finished event calls reinitTask instead of showing completed.
 * Deleting removes either a playlist folder or a single file, then posts a message to
 * deleteHandler; after a playlist deletion, deleteM3u8Success rebuilds the task from a new
 * M3u8File.
 */
package elearning.common.view.download;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.App;

import java.io.File;

import utils.main.player.streammediaplayer.model.M3u8File;
import utils.main.util.ToastUtil;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.download.FileUtil;

public class HlsDownloadMaterialView extends BaseDownloadView {

	protected TextView titleTv;
	private TextView progressInfoTv;
	private ProgressBar progressBar;
	private LinearLayout delete;
	private TextView state;
	private LinearLayout linearLayout;

	private M3u8File mFile;
	
	public HlsDownloadMaterialView(Activity context, Video video) {
		this(context, video.getName(), video.getDownloadTask(), video.getLevel());
	}
	
	
	public HlsDownloadMaterialView(Activity context, String text, DownloadTask task, int level) {
		super(context, text, task);
		// The layout is inflated into this view itself, so the ids looked up below are found in
		// the row just added.
		LayoutInflater.from(getContext()).inflate(R.layout.hls_download_view, this);
		this.titleTv = (TextView) this.findViewById(R.id.hls_download_view_title);
		this.progressInfoTv = (TextView) this.findViewById(R.id.hls_download_view_progressInfo);
		this.progressBar = (ProgressBar) this.findViewById(R.id.hls_download_view_progressBar);
		this.delete = (LinearLayout) this.findViewById(R.id.hls_download_view_delete);
		this.state =(TextView)this.findViewById(R.id.hls_download_state);
		this.linearLayout = (LinearLayout)this.findViewById(R.id.information_container);
		
		int transform = getResources().getDimensionPixelSize(R.dimen.video_item_padding);
		// Only the left side of the information container is indented; the other paddings are
		// forced to 0.
		linearLayout.setPadding(getLeftPadding(level, transform), 0, 0, 0);
		
		
		// The widgets must be found before they are handed to the base view and refreshed.
		bindview(titleTv, progressInfoTv, progressBar, delete);
		refersh();
		
		// Returning true from the long-click handler consumes the event, so a long press does not
		// also run clickAction.
		setLongClickable(true);
		setOnLongClickListener(new OnLongClickListener() {
			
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
	 * The indent grows by one transform step per level; for level 2 and transform 10 the result is
	 * App.getSize(10) + 20.
	 */
	protected int getLeftPadding(int level, int transform) {
		return App.getSize(transform) + level * transform;
	}



	@Override
	public void open() {
		// 不执行打开操作
	}



	@Override
	public void initState(int currentProgress) {
		// Only exact 0 and 100 get their own labels; any other value, such as 45, is labelled as
		// paused.
		if(currentProgress == 100) {
			state.setText("已完成");
		}else if(currentProgress == 0){
			state.setText("未开始");
		}else {
			state.setText("已暂停");
		}
	}

	@Override
	protected void hideProgress(int currentProgress) {
		showProgressInfo(currentProgress);
	}
	
	@Override
	protected void showStart(final int currentProgress) {
		// While the task is in its init state, no start state is drawn at all.
		if (!downloadTask.isInit)
			super.showStart(currentProgress);
	}
	
	@Override
	protected void showPause(int currentProgress) {
		if(currentProgress == 0){
			this.state.setText("未开始");
		}else{
			this.state.setText("已暂停");
		}
		showProgressInfo(currentProgress);
	}

	@Override
	protected void showDownloading(final int currentProgress) {
		this.state.setText("下载中");
		// The label changes to downloading in both cases, but the progress text is only updated
		// once init is over.
		if (!downloadTask.isInit)
			showProgressInfo(currentProgress);
	}
	
	@Override
	protected void showFinished(int currentProgress) {
		if (downloadTask.isInit) {
			reinitTask(false);
		} else {
			// The tag is the flag's text, which is "false" in this branch, followed by the task
			// URL.
			Log.e(downloadTask.isInit + "", downloadTask.url);
			this.state.setText("已完成");
			setStyle(true);
			showProgressInfo(currentProgress);
		}
	}
	
	@Override
	protected void addTask() {
		this.state.setText("等待中");
	}
	
	/**
	 * Resets the task to its init state for the task's playlist and takes the course id from it.
	 */
	private void reverseInit() {
		// The playlist is built from the task's current course id and url; the course id read back
		// from it afterwards replaces the task's value.
		mFile = new M3u8File(downloadTask.courseId, downloadTask.url);
		DownloadTaskManager.getInstance(context).reverseInit(downloadTask,
				mFile);
		downloadTask.isInit = true;
		downloadTask.courseId = mFile.getCourseId();
		refersh();
	}
	
	
	@Override
	public void deleteFile() {
		// The check ignores case, so a URL ending in ".M3U8" also takes this branch and clears the
		// whole folderPath; other URLs delete only filePath. Message 2 or 0 tells the handler
		// which branch ran.
		if (this.downloadTask.url.toLowerCase().endsWith(".m3u8")) {
			File file = new File(this.downloadTask.folderPath);
			if (file.exists()) {
				FileUtil.deleteFile(file);
			}
			this.deleteHandler.sendEmptyMessage(2);
		} else {
			File file = new File(this.downloadTask.filePath);
			if (file.exists()) {
				file.delete();
			}
			this.deleteHandler.sendEmptyMessage(0);
		}
	}
	

	@Override
	protected void deleteSuccess() {
		super.deleteSuccess();
		this.state.setText("未开始");
	}
	
	
	@Override
	protected void deleteM3u8Success() {
		reverseInit();
	}
	
	@Override
	protected void showError(final int currentProgress, String errorMsg) {
		// Both progress widgets are hidden rather than reset, and the error text is shown as a
		// toast as well as in the label.
		progressBar.setVisibility(View.GONE);
		progressInfoTv.setVisibility(View.GONE);
		state.setText("下载出错");
		ToastUtil.toast(getContext(), errorMsg);
	}

}
