/*
 * Base view for a course tile on a shelf. bindData wraps the given Resource as a Course, draws the
 * title and cover, registers a callback with CourseFactory, and then asks the factory to LOAD. A
 * tap goes through clickAction, which either opens the course or downloads its Course.xml and
 * passes the file to the factory to CREATE; on mobile data the download can first need a
 * confirmation dialog. Results from the download and the factory are funnelled through the
 * handler, which shows toasts, redraws and then hides the loading state. Subclasses supply the
 * loading, delete-view and open behavior.
 */
package elearning.base.course.bookshelf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.course.courseware.page.CoursePage;
import elearning.base.course.courseware.page.CourseStudyAnalysisPage;
import elearning.base.more.setting.SettingManager;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

import java.io.File;

import utils.main.image.ImageGetter;
import utils.main.image.ImageGetterEntity;
import utils.main.localserver.msf.config.Course;
import utils.main.localserver.msf.config.CourseFactory;
import utils.main.localserver.msf.config.CourseFactoryBridge;
import utils.main.localserver.msf.config.ICourseFactoryActionCallback;
import utils.main.localserver.msf.config.Resource;
import utils.main.localserver.msf.config.ResourceFactory;
import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.download.DownloadIndicator;
import utils.main.util.download.DownloadTask;
import utils.main.util.download.DownloadTaskManager;
import utils.main.util.download.DownloadUtil;
import utils.main.util.download.FileUtil;
import utils.main.util.download.IDownloadIndicator;
import utils.main.util.download.util.NetworkTips;

public abstract class AbstractCourseView extends RelativeLayout {
	private TextView titleTv;
	private ImageView coverIv;

	public CustomActivity customActivity;
	public CourseFactoryBridge bridge;

	private static final String DOWNLOAD_KEY = "COURSE_XML_DOWNLOAD_KEY";

	public Course course;

	private String viewKey;

	public AbstractCourseView(CustomActivity customActivity) {
		super(customActivity);

		this.customActivity = customActivity;
	}

	public void bindView(TextView titleTv, ImageView coverIv) {
		this.titleTv = titleTv;
		this.coverIv = coverIv;

		this.coverIv.setBackgroundResource(R.drawable.course_cover_default);
	}

	/**
	 * Rebinding the identical Course object does nothing. A non-Course Resource is wrapped in a
	 * new Course, so rebinding it always repeats the whole setup and LOAD.
	 */
	public void bindData(Resource course, String key) {
		if (this.course != course) {
			viewKey = key;

			if (course instanceof utils.main.localserver.msf.config.Course) {
				this.course = (Course) course;
			} else {
				this.course = new Course(course);
			}

			showData();

			// bridge must be assigned before load() runs, because load calls bridge.doAction.
			bridge = CourseFactory.getInstance(customActivity).bindCallback(
					this.course, viewKey,
					new ICourseFactoryActionCallback() {
						@Override
						public void resultCourse(
								utils.main.localserver.msf.config.Course course) {
							// Replaces the shown course with the factory's result; message 1 then
							// redraws it through the handler.
							AbstractCourseView.this.course = course;

							// 更新所有相同书籍
							ELearningManager.setCourse(course);

							handler.sendEmptyMessage(1);
						}

						@Override
						public void onCourseDeletingProgressChanged(
								int percent) {
							// Only a finished delete (100 percent) is reported, as message 2.
							if (percent == 100) {
								handler.sendEmptyMessage(2);
							}
						}
					});

			load();
		}
	}

	public void showData() {
		showTitle();
		showCover();
	}

	public void load() {
		showLoadingState();

		bridge.doAction(CourseFactory.CourseFactoryAction.LOAD);
	}
	
	// 点击书籍图标响应的方法
	public void clickAction() {
		
		// The download path needs all four conditions: downloadable, not yet downloaded, not the
		// online course type, and a network available. Any other case falls through to open(); for
		// example, an already downloaded course opens directly.
		if (course.downloadable && !course.hasDownloaded() && !isOnline() && NetworkReceiver.isNetworkAvailable()) {
			
			// On mobile data with the Wi-Fi-only setting on, the download waits for the dialog's
			// positive button, and cancel leaves the tile unchanged. With the setting off, it
			// downloads at once and shows a toast about data use.
			if (NetworkReceiver.isMobile()) {
				if (SettingManager.getIntance(customActivity)
						.isDownloadFileOnlyWifi()) {
					NetworkTips
							.showMobileDialog(
									"下载课程目录会消耗少量流量，选择“允许下载”，表示您同意在青书中使用流量下载，选择“否”，表示不同意(您稍后可以在"
											+ "更多->设置中更改相关设置）。",
									customActivity, new DialogListener() {

										@Override
										public void positive(Dialog dialog) {

											downloadCourse();
										}

										@Override
										public void cancel(Dialog dialog) {

										}
									});
				} else {
					downloadCourse();
					NetworkTips.showMobileToast(customActivity);
				}
			} else {
				downloadCourse();
			}

		} else {
			open();
		}
	}
	
	private void downloadCourse() {
		showCover();
		showLoadingState();
		downloadCourseXml();
	}
	
	// 下载课程第一步，下载Course.xml
	private void downloadCourseXml() {

		// Any old Course.xml in the cache folder is deleted first, so the download writes to a
		// fresh file at this path.
		String path = course.getCachePath() + "/Course.xml";

		File file = new File(path);

		FileUtil.deleteFile(file);
		
		DownloadTask downloadTask = DownloadTaskManager.getInstance(customActivity).init(course.configUrl, path);

		// Every tile's download goes through the DownloadUtil instance keyed by DOWNLOAD_KEY.
		DownloadUtil.getInstance(DOWNLOAD_KEY).downloadFile(downloadTask,
				new IDownloadIndicator() {

					@Override
					public void onProgressChanged(
							DownloadIndicator downloadIndicator) {
						// Only ERROR and FINISHED are acted on. Other states leave the loading
						// indicator shown until an error message or the factory's resultCourse
						// arrives.
						switch (downloadIndicator.state) {
						case ERROR:
							Message msg = new Message();
							msg.obj = downloadIndicator.stateStr
									+ " " + downloadIndicator.errorStr;
							msg.what = 0;
							handler.sendMessage(msg);
							
							break;

						case FINISHED:
							// Hands the downloaded file's path to CREATE; the resulting course
							// comes back through resultCourse and message 1.
							bridge.doAction(
									CourseFactory.CourseFactoryAction.CREATE,
									downloadIndicator.task.filePath);
							break;
						}
					}

				});
	}
	
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that constructs this
	 * view, so its messages run on that thread.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				String errorStr = (String) msg.obj;
				// An empty error text falls back to a generic download-failed toast.
				ToastUtil.toast(getContext(),
						errorStr.equals("") ? "下载失败" : errorStr);
				break;
			case 1:
				showData();
				break;
			
			case 2:
				ToastUtil.toast(getContext(),
						"课件删除成功");
				showData();
				break;
			}

			// Runs after every message, including any unlisted what value, so each path ends with
			// the loading state hidden.
			hideLoadingState();
		};
	};
	
	protected void showTitle() {
		if (titleTv != null) {
			titleTv.setText(course.title);
			
			// The title is dimmed to 0.3 alpha unless the course is the online type or already
			// downloaded.
			titleTv.setAlpha((isOnline() || course.hasDownloaded()) ? 1f : 0.3f);
		}

	}

	protected boolean isOnline() {
		// The constant is on the left, so a null courseType gives false instead of throwing.
		return "学堂在线".equals(course.courseType);
	}
	
	protected void showCover() {
		coverIv.setAlpha((isOnline() || course.hasDownloaded()) ? 1f : 0.3f);

		// A null coverUrl leaves the cover as it is. An empty coverUrl on a non-downloadable
		// course loads the CoverImage param through ResourceFactory.getHost, or clears the bitmap
		// if that param is missing. Every other non-null url, even an empty one, is fetched as
		// given.
		if (course.coverUrl != null) {
			// msf 从app目录取得封面
			if (!course.downloadable
					&& TextUtils.isEmpty(course.coverUrl)) {

				String coverPic = course.getParam("CoverImage");

				if (coverPic != null) {

					ImageGetter.getInstance().addTask(
							new ImageGetterEntity(ResourceFactory
									.getHost(coverPic), coverIv));
				} else {
					coverIv.setImageBitmap(null);
				}
			}
			// msf 从网络取得封面
			else {
				ImageGetter.getInstance().addTask(
						new ImageGetterEntity(course.coverUrl, coverIv));
			}
		}
	}

	/**
	 * The loading state stays shown while file sizes are measured on the calling thread, and it is
	 * hidden again before the dialog appears.
	 */
	public void showDeleteDialog() {
		showLoadingState();
		
		boolean isDownloading = false;

		// The page stored under key 109 is cast to CourseStudyAnalysisPage and used to check
		// whether this course is downloading, which adds a warning prefix to the message.
		Page page = customActivity.pageHashMap.get(109);
		if (page != null) {
			CourseStudyAnalysisPage coursePageBase = (CourseStudyAnalysisPage) page;

			if (coursePageBase.isDownloading(course.id)) {
				isDownloading = true;
			}
		}

		long msfSize = FileUtil.getFileSize(new File(course.absolutePath));
		long cacheSize = FileUtil
				.getFileSize(new File(course.getCachePath()));

		// The reported size adds the file at absolutePath to the course's cache directory.
		String size = FileUtil.formatSize(msfSize + cacheSize);

		hideLoadingState();

		DialogUtil dialogUtil = new DialogUtil(customActivity);
		String message = "占用空间" + size + "，确定要删除吗？";
		if (isDownloading) {
			message = "课程正在后台下载，" + message;
		}
		dialogUtil.setMessage(message);
		dialogUtil.setPositiveButton("删除");
		dialogUtil.setCancelButton("取消");
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				hideDeleteView();

				showLoadingState();

				// On confirm, any background download is stopped and its cache removed.
				// CoursePage.currentCourse is cleared if it is this course, and then DELETE runs.
				// Its 100 percent progress triggers message 2, which shows a toast and hides the
				// loading state again.
				Page page = customActivity.pageHashMap.get(109);
				if (page != null) {
					CourseStudyAnalysisPage coursePageBase = (CourseStudyAnalysisPage) page;

					coursePageBase.stopDownload(course.id);
					coursePageBase.removeCache(course.id);
				}

				Page coursePageEntry = customActivity.pageHashMap.get(102);
				if (coursePageEntry != null) {
					CoursePage coursePage = (CoursePage) coursePageEntry;

					if (coursePage.currentCourse == course) {
						coursePage.currentCourse = null;
					}
				}

				bridge.doAction(CourseFactory.CourseFactoryAction.DELETE);
				
				dialog.cancel();
			}

			@Override
			public void cancel(Dialog dialog) {
				hideDeleteView();

				dialog.cancel();
			}
		});

		dialogUtil.showDialog();
	}

	abstract public void showLoadingState();
	
	abstract public void recoverLoading();

	abstract public void hideDeleteView();

	abstract public void hideLoadingState();

	abstract public void hideLoadingTemp();

	abstract public void showDeleteView();
	
	abstract public void open();
}
