/*
 * An overlay panel that checks for an update, shows its version and description, and downloads and
 * installs the APK inside the activity. run starts callback, whose doThread takes the cached
 * update or asks the server, and whose doUI either reports success at once when there is none or
 * fills and shows the panel. The function button's tag holds its action (0 download, 1 cancel, 2
 * install), and downLoadHandler moves it between these as progress arrives. Outcomes reach the
 * caller through UpdateListener; the panel removes itself from the activity on cancel or error.
 */
package elearning.base.more.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import utils.main.util.asyn.AsynCallback;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.IDownloadIndicator;

import java.io.File;

@SuppressLint("ViewConstructor")
public class Updater extends RelativeLayout {

	/**
	 * Same value as UpdateInfo.DOWNLOAD_KEY, so both refer to DownloadUtil by one key.
	 */
	private final static String DOWNLOAD_KEY = "VERSION_UPDATE_DOWNLOAD_KEY";

	private DownloadTask downloadTask;

	private RelativeLayout container;

	private TextView version;
	private TextView content;
	private Button function;
	private ImageButton closeButton;
	private ProgressBar progressBar;

	private IDownloadIndicator iDownloadIndicator;

	private UpdateListener updateListener;

	private UpdateInfo updateInfo;

	private Activity activity;

	private AsynCallback callback = new AsynCallback(
			Updater.class.getSimpleName(), new Handler()) {

		@Override
		public void doUI(int what, Object obj, Bundle bundle) {
			// No update needed counts as success for the listener.
			if (updateInfo == null) {
				if (updateListener != null) {
					updateListener.updateSuccess();
				}
			} else {
				container.setVisibility(View.VISIBLE);
				version.setText(updateInfo.version);
				content.setText(updateInfo.description);
				show();
			}
		}

		@Override
		public void doThread() {

			// The server is asked only when no update was cached earlier.
			updateInfo = UpdateInfoManager.getInstance(activity)
					.getUpdateInfo();
			if (updateInfo == null) {
				updateInfo = UpdateInfoManager.getInstance(activity)
						.getUpdateInfoFromServer();
			}
			sendMessage(1);
		}
	};

	private Handler downLoadHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			// msg.obj holds the DownloadIndicator sent by download().
			DownloadIndicator downloadIndicator = (DownloadIndicator) msg.obj;
			long totalSize = downloadIndicator.task.totalSize;
			long hasDownloadSize = downloadIndicator.task.hasDownloadSize;
			switch (downloadIndicator.state) {
			case DOWNLOADING:
				// Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 25.
				progressBar.setProgress((int) (100 * hasDownloadSize / totalSize));
				function.setTag(1);
				function.setText("取消");
				break;
			case PAUSE:
				// Tag 0 makes the next press call download() again.
				function.setTag(0);
				function.setText("继续下载");
				break;
			case FINISHED:
				progressBar.setProgress(100);
				function.setTag(2);
				function.setText("安装");
				break;
			case ERROR:
				// Notifies failure and removes the overlay.
				function.setText("更新失败");
				if (updateListener != null) {
					updateListener.updateFail();
				}
				hide();
				break;
			}
		}
	};

	public Updater(final Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater.from(activity).inflate(R.layout.downloader, this);
		container = (RelativeLayout) findViewById(R.id.downloader_view);
		// A click listener makes the panel consume taps, so they do not reach views beneath the
		// overlay.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		version = (TextView) findViewById(R.id.downloader_version);
		content = (TextView) findViewById(R.id.downloader_content);
		function = (Button) findViewById(R.id.downloader_function);
		closeButton = (ImageButton) findViewById(R.id.close_button);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelUpdate();
			}
		});

		// Tag 0 at start, so the first press downloads.
		function.setTag(0);
		function.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int what = (Integer) v.getTag();
				switch (what) {
				case 0:
					download();
					break;
				case 1:
					cancelUpdate();
					break;
				case 2:
					install();
					break;
				}
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.downloader_progress);
	}

	public void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	public void run() {
		callback.run();
	}

	/**
	 * Used both by the close button and by the function button while downloading.
	 */
	private void cancelUpdate() {

		stopDownload();
		hide();
		if (updateListener != null) {
			updateListener.updateCancel();
		}
	}

	private void install() {

		// Hands the saved APK at updateInfo.path to the system installer, with
		// FLAG_ACTIVITY_NEW_TASK set on the intent.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(updateInfo.path)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	private void show() {
		if (updateInfo != null) {

			// Added to the activity only once, filling it; later calls just make the panel
			// visible.
			if (getParent() == null) {
				activity.addContentView(this, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
			}

			if (container.getVisibility() != View.VISIBLE) {
				container.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hide() {
		if (container.getVisibility() == View.VISIBLE) {
			container.setVisibility(View.GONE);
		}

		// Removing it from its parent lets a later show add it again.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	private void download() {

		// A new task is built from the update's URL and path on every start, including a restart
		// after a pause.
		downloadTask = DownloadTaskManager.getInstance(activity).init(
				updateInfo.url, updateInfo.path);

		iDownloadIndicator = new IDownloadIndicator() {
			public void onProgressChanged(DownloadIndicator downloadIndicator) {

				Message msg = new Message();
				msg.obj = downloadIndicator;
				downLoadHandler.sendMessage(msg);
			}
		};

		DownloadUtil.getInstance(DOWNLOAD_KEY).downloadFile(downloadTask,
				iDownloadIndicator);
	}

	private void stopDownload() {

		// Stops the task last started by download().
		DownloadUtil.getInstance(DOWNLOAD_KEY).stopDownload(downloadTask);
	}
}
