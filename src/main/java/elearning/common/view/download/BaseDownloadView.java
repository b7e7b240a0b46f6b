/*
 * Shows one DownloadTask as a row whose views are handed in through bindview; that call must come
 * before any other action. Clicks stop, open or start the download through a DownloadUtil shared
 * under one key. Progress callbacks are wrapped as DownloadMessage objects and posted to the
 * handler, which calls show* hooks that subclasses may override. refersh fetches an unknown total
 * size first; init then draws the row, or for a finished task still marked isInit, rebuilds it
 * from the local m3u8 playlist before drawing.
 */
package elearning.common.view.download;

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

import elearning.base.more.setting.SettingManager;
import elearning.common.framework.common.network.NetworkReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

import org.geometerplus.android.fbreader.FBReader;

import utils.main.player.parser.ParseException;
import utils.main.player.parser.Playlist;
import utils.main.player.streammediaplayer.StreamMediaPlayer;
import utils.main.player.streammediaplayer.model.M3u8File;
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

public class BaseDownloadView extends RelativeLayout {
	/**
	 * Message 0 follows a file deletion and restores the progress text before resetting the row.
	 * Message 1 only hides the delete button and is sent 10 seconds after a long click. Message 2
	 * is the m3u8 deletion hook.
	 */
	protected Handler deleteHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				delete.setVisibility(GONE);
				progressInfoTv.setVisibility(VISIBLE);
				deleteSuccess();
				break;
			case 1:
				delete.setVisibility(GONE);
				break;
			case 2:
				delete.setVisibility(GONE);
				progressInfoTv.setVisibility(VISIBLE);
				deleteM3u8Success();
				break;
			}
		}
	};
	public DownloadTask downloadTask;
	protected Handler handler;
	private LinearLayout delete;

	public Activity context;
	private TextView progressInfoTv;
	private ProgressBar pb;
	private TextView titleTv;
	public String title;
	private M3u8File mFile;

	/**
	 * All views use the same DownloadUtil instance under this key, so running and queued states
	 * are shared across rows.
	 */
	private final static String DOWNLOAD_KEY = "PEIXUN_DOWNLOAD_KEY";

	public BaseDownloadView(Activity context, String title,
			DownloadTask downloadTask) {
		super(context);
		this.context = context;
		this.downloadTask = downloadTask;
		this.title = title;
		handler = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				// Every message sent to this handler must carry a DownloadMessage; its progress is
				// the task's 0 to 100 value.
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
				}
			}

		};
	}

	public void clickAction() {
		if (downloadTask.url == null || downloadTask.url.equals("")) {
			Toast.makeText(context, "视频不存在，无法播放", Toast.LENGTH_LONG).show();
			return;
		}
		// Any click hides a visible delete button before acting.
		if (delete.getVisibility() == View.VISIBLE) {
			delete.setVisibility(View.GONE);
		}
		// Running and queued tasks are both stopped. A task at 100% opens. Any other task starts
		// only when canDownload is set.
		if (isDownloading()) {
			stopDownload();
		} else if (isWaitingForDownload()) {
			stopDownload();
		} else if (isFinishDownload()) {
			open();
		} else {
			if (downloadTask.canDownload)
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
		return downloadTask.getProgress() == 100;
	}

	public void longClickAction() {
		if (downloadTask.getProgress() == 100) {
			delete.setVisibility(View.VISIBLE);
			progressInfoTv.setVisibility(GONE);
			// The delete listener is attached even when the task is unfinished; the button is only
			// made visible at 100%.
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
	 * 删除文件
	 */
	public void deleteFile() {
		File file = new File(downloadTask.filePath);
		// The reset message is sent only when the file existed; a missing file leaves the row
		// unchanged.
		if (file.exists()) {
			file.delete();
			deleteHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * 删除文件成功
	 */
	protected void deleteSuccess() {
		// With the size reset to 0, init redraws the row as not downloaded.
		downloadTask.hasDownloadSize = 0;
		pb.setProgress(0);
		init();
	}

	protected void deleteM3u8Success() {
	}

	public void stopDownload() {
		getUtil().stopDownload(downloadTask);
	}

	public void open() {
		try {
			// The viewer is chosen by a case-insensitive substring of the URL, first match wins:
			// epub, pdz, m3u8 (which streams the URL, not the local path), pdf, then the system
			// opener when isSysOpen is set. Example: ".../a.PDF" goes to the PDF viewer. Any other
			// URL opens nothing.
			if (downloadTask.url.toLowerCase().contains(".epub")) {
				// 打开epub
				FBReader.set(downloadTask.filePath);
				FBReader.openBookActivity(context, null, null);
			} else if (downloadTask.url.toLowerCase().contains(".pdz")) {
				// 打开pdz文件
				Uri uri = Uri.fromFile(new File(downloadTask.filePath));
				SSAPI.ssOpenBook(context, uri);
			} else if (downloadTask.url.toLowerCase().contains(".m3u8")) {
				// 打开m3u8playlist
				context.startActivity(new Intent(context,
						StreamMediaPlayer.class).putExtra("url", downloadTask.url));
			} else if (downloadTask.url.toLowerCase().contains(".pdf")) {
				// pdf
				GotoCommand.gotoPdfActivity(getContext(), downloadTask.filePath);
			} else if (downloadTask.isSysOpen) {
				// 系统打开
				OpenFileUtil.openFile(context, downloadTask.filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void download() {
		if (!NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(context, "网络状态异常，请稍后尝试！");
			return;
		}
		// On mobile data with the wifi-only setting on, the download waits for the dialog's
		// positive button. Otherwise a warning toast is shown and the download proceeds.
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
			} else
				NetworkTips.showMobileToast(context);
		}
		downloadFile();
	}

	protected void downloadFile() {
		getUtil().downloadFile(downloadTask, new IDownloadIndicator() {
			@Override
			public void onProgressChanged(DownloadIndicator downloadIndicator) {
				Message msg = new Message();
				// The state text and error text are joined with a space and shown by showError.
				DownloadMessage obj = new DownloadMessage(
						downloadIndicator.state,
						downloadIndicator.task.getProgress(),
						downloadIndicator.stateStr + " "
								+ downloadIndicator.errorStr);
				msg.obj = obj;
				handler.sendMessage(msg);
			}

		});
	}

	public void bindview(TextView titleTv, TextView progressInfoTv,
			ProgressBar pb, LinearLayout delete) {
		this.titleTv = titleTv;
		this.progressInfoTv = progressInfoTv;
		this.pb = pb;
		this.delete = delete;
		// The row starts with the bar and text hidden and a 0 to 100 scale.
		titleTv.setText(title);
		progressInfoTv.setVisibility(GONE);
		pb.setVisibility(GONE);
		pb.setMax(100);
		pb.setProgress(0);
	}

	public void refersh() {
		// An unknown size on a downloadable task is fetched asynchronously; the callback's
		// msg.what carries the length as an int, and init runs after it. Otherwise init runs right
		// away.
		if (downloadTask.totalSize <= 0 && downloadTask.canDownload) {
			progressInfoTv.setVisibility(View.GONE);
			getUtil().getFileLength(downloadTask.key, downloadTask.url,
					new Handler() {
						public void dispatchMessage(Message msg) {
							super.dispatchMessage(msg);
							downloadTask.totalSize = msg.what;
							init();
						};
					}, this.getContext());
		} else {
			init();
		}
	}

	protected DownloadUtil getUtil() {
		return DownloadUtil.getInstance(DOWNLOAD_KEY);
	}

	protected void init() {
		// Nothing is drawn until a size is known. A finished task still marked isInit is rebuilt
		// from its local playlist instead of being styled.
		if (isNormal()) {
			final int progress = downloadTask.getProgress();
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
	}

	public void initState( final int progress) {
	}

	/**
	 * A size counts as known when the task's own total, or the sum of its child totals, is
	 * positive.
	 */
	private boolean isNormal() {
		int totalSize = 0;
		if (!ListUtil.isEmpty(downloadTask.childDownloadTasks)) {
			for (DownloadTask task : downloadTask.childDownloadTasks) {
				totalSize += task.totalSize;
			}
		}
		return downloadTask.totalSize > 0 || totalSize > 0;
	}

	/**
	 * 根据本地m3u8文件重新初始化下载任务
	 */
	protected void reinitTask(final boolean isInit) {
		// Parses the local m3u8 playlist, which stays null when the file is missing or unparsable,
		// and lets DownloadTaskManager rebuild the task from it. It then requests each child size
		// that is still unknown. Only after the last request answers does it run init and, when
		// isInit was false, clickAction.
		String url = downloadTask.url;
		String courseId = downloadTask.courseId;
		mFile = new M3u8File(courseId, url);
		mFile.checkFile();
		Playlist playlist = null;
		try {
			playlist = Playlist.parse(new FileReader(mFile.getAbsolutePath()));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DownloadTaskManager.getInstance(context).reinit(downloadTask, mFile,
				playlist);
		downloadTask.isInit = false;
		downloadTask.courseId = courseId;
		downloadTask.folderPath = mFile.getFolderPath();
		if (downloadTask != null
				&& !ListUtil.isEmpty(downloadTask.childDownloadTasks)) {
			// The set holds the URLs still waiting for a size; equal URLs collapse into one entry.
			// Each reply's msg.obj must be the URL that was asked for.
			final Set<String> urlList = new HashSet<String>();
			for (DownloadTask childTask : downloadTask.childDownloadTasks) {
				if (childTask.totalSize <= 0) {
					urlList.add(childTask.url);
				}
			}
			boolean isReqSize = false;
			for (final DownloadTask childTask : downloadTask.childDownloadTasks) {
				if (childTask.totalSize <= 0) {					
					isReqSize = true;
					getUtil().getFileLength(childTask.key, childTask.url,
							new Handler() {
								public void dispatchMessage(Message msg) {
									super.dispatchMessage(msg);
									childTask.totalSize = msg.what;
									boolean success = urlList.remove((String) msg.obj);
									// The success check means only the reply that empties the set
									// triggers init, so a repeated reply for the same URL cannot
									// trigger it twice.
									if (success && (urlList == null || urlList.size() == 0)) {
										init();
										if (!isInit) {
											clickAction();
										}
									}
								};
							}, this.getContext());
				}
			}
			// When no child size was missing, init runs immediately.
			if (!isReqSize) {
				init();
				if (!isInit) {
					clickAction();
				}
			}
		}
	}

	public void setStyle(Boolean hasDownload) {
		// Downloaded titles are black; the rest are gray.
		titleTv.setTextColor(hasDownload ? Color.BLACK : Color
				.parseColor("#a9b2bd"));
	}

	/**
	 * 显示下载进度信息，进度为0或100时隐藏进度条和进度文字
	 * 
	 * @param progress
	 */
	public void showProgressInfo(final int progress) {
		// Nothing changes while the task is still marked isInit. At 0 and 100 the bar and text are
		// hidden; otherwise the text shows "done/total" and the bar shows the percentage.
		if (!downloadTask.isInit) {
			if (progress == 100 || progress == 0) {
				pb.setVisibility(GONE);
				progressInfoTv.setVisibility(GONE);
			} else {
				pb.setVisibility(VISIBLE);
				progressInfoTv.setVisibility(VISIBLE);
				progressInfoTv.setText(downloadTask.getHasDownloadSizeStr()
						+ "/" + downloadTask.getTotalSizeStr());
				pb.setProgress(progress);
			}
		}
	}

	protected void showStart(final int progress) {
		// The views are forced visible, but showProgressInfo hides them again when the start
		// progress is 0.
		pb.setVisibility(VISIBLE);
		progressInfoTv.setVisibility(VISIBLE);
		showProgressInfo(progress);
	}

	protected void showPause(final int progress) {
		hideProgress(progress);
	}

	protected void showDownloading(final int progress) {
		pb.setVisibility(VISIBLE);
		progressInfoTv.setVisibility(VISIBLE);
		pb.setProgress(progress);
		showProgressInfo(progress);
	}

	protected void addTask() {
	}

	/**
	 * The views are hidden first, then showProgressInfo shows them again for any progress between
	 * 1 and 99. A pause at 40% therefore keeps the bar and text visible.
	 */
	protected void hideProgress(final int progress) {
		pb.setVisibility(GONE);
		progressInfoTv.setVisibility(GONE);
		showProgressInfo(progress);
	}

	protected void showError(final int progress, String errorMessage) {
		hideProgress(progress);
		// The toast shows the combined state and error text built in downloadFile.
		ToastUtil.toast(getContext(), errorMessage);
	}

	protected void showFinished(final int progress) {
		hideProgress(progress);
		// Styling here marks the title as downloaded without waiting for init.
		setStyle(true);
	}
}
