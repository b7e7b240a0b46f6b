/*
 * Hosts the course pages and refreshes course views when external storage changes state. onCreate
 * registers a receiver for media broadcasts on file URIs, then opens page 101, which initPage
 * builds as MyCoursePage. initPage maps each page flag to a new page instance. On a mount, share
 * or removal broadcast, the receiver reports the action and path to the CourseFactory singleton
 * and has the page cached under flag 101 reload its course views. finish unregisters the receiver
 * and destroys every cached page.
 */
package elearning.base.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import elearning.base.course.courseware.page.CoursePage;
import elearning.base.course.courseware.page.CourseStudyAnalysisPage;
import elearning.base.course.courseware.page.QSXTCoursewarePage;
import elearning.base.course.disscuss.page.DiscussDetailPage;
import elearning.base.course.disscuss.page.DiscussPage;
import elearning.base.course.disscuss.page.DiscussReplyPage;
import elearning.base.course.homework.base.view.page.BaseHomeworkListPage;
import elearning.base.course.matetial.CourseDownloadMaterialPage;
import elearning.base.course.more.coursestatus.CourseSchedulePage;
import elearning.base.course.more.estimate.CourseEstimatePage;
import elearning.base.course.more.onlinescore.CourseOnlineScorePage;
import elearning.base.course.more.survey.SurveyPage;
import elearning.base.course.more.teacherpj.TeacherPJPage;
import elearning.base.ebook.page.EBookPage;
import elearning.base.payments.page.PayInfoPage;
import elearning.base.payments.page.PayResultPage;
import elearning.common.App;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;

import utils.main.localserver.msf.config.CourseFactory;

public class MyCourseActivity extends CustomActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mExternalStorageReceiver == null) {
			mExternalStorageReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = null;
					String path = null;
					// Action and path stay null for a null intent or one without an action, and
					// then no branch runs.
					if (intent != null && intent.getAction() != null) {
						action = intent.getAction();
						path = intent.getData().getPath();
					}
					if (action != null) {
						// The mounted, shared and removed cases run the same steps: pass the new
						// state and volume path to CourseFactory, then have the course page reload
						// each CoverCourseView.
						if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
							CourseFactory.getInstance(MyCourseActivity.this).changedMountState(action, path);
							MyCoursePage page = (MyCoursePage) getPageFromMap(101);
							page.callCourseViewLoad();
						} else if (action.equals(Intent.ACTION_MEDIA_CHECKING)) {
						} else if (action.equals(Intent.ACTION_MEDIA_SHARED)) {
							CourseFactory.getInstance(MyCourseActivity.this).changedMountState(action, path);
							MyCoursePage page = (MyCoursePage) getPageFromMap(101);
							page.callCourseViewLoad();
						} else if (action.equals(Intent.ACTION_MEDIA_REMOVED)
								|| action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
							CourseFactory.getInstance(MyCourseActivity.this).changedMountState(action, path);
							MyCoursePage page = (MyCoursePage) getPageFromMap(101);
							page.callCourseViewLoad();
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_CHECKING);
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			filter.addAction(Intent.ACTION_MEDIA_SHARED);
			filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			// Media broadcasts carry a file: URI for the volume, so without this data scheme the
			// filter would match none of them.
			filter.addDataScheme("file");
			registerReceiver(mExternalStorageReceiver, filter);
		}
		// Shows MyCoursePage first; it is the page the receiver later fetches with
		// getPageFromMap(101).
		openNewPage(101);
	}

	/**
	 * Returns a new page for a listed flag and null for any other flag. Flag 150 also yields null
	 * when the school type is QSXT. Flags 8002 and 8003 both build PayResultPage and differ only
	 * in the boolean passed to it.
	 */
	public Page initPage(int flag, CustomActivity customActivity) {
		Page page = null;
		switch (flag) {
		case 101:
			page = new MyCoursePage(customActivity);
			break;
		case 102:
			page = new CoursePage(customActivity);
			break;
		case 137:
			page = new QSXTCoursewarePage(customActivity);
			break;
		case 160:
			page = new CourseDownloadMaterialPage(customActivity);
			break;
		case 109:
			page = new CourseStudyAnalysisPage(customActivity);
			break;
		case 110:
			page = new CourseSchedulePage(customActivity);
			break;
		case 111:
			page = new CourseOnlineScorePage(customActivity);
			break;
		case 121:
			page = new BaseHomeworkListPage(customActivity);
			break;
		case 122:
			page = new EBookPage(customActivity);
			break;
		case 135:
			page = new CourseEstimatePage(customActivity);
			break;
		case 133:
			page = new TeacherPJPage(customActivity);
			break;
		case 136:
			page = new SurveyPage(customActivity);
			break;
		case 150:
			if (App.SchoolType.QSXT != App.schoolType) {
				page = new DiscussPage(customActivity);
			}
			break;
		case 151:
			page = new DiscussDetailPage(customActivity);
			break;
		case 153:
			page = new DiscussReplyPage(customActivity);
			break;
		case 8001:
			page = new PayInfoPage(customActivity);
			break;
		case 8002:
			page = new PayResultPage(customActivity, true);
			break;
		case 8003:
			page = new PayResultPage(customActivity, false);
			break;

		}
		return page;
	}

	private BroadcastReceiver mExternalStorageReceiver;

	/**
	 * Tears down pages here rather than in onDestroy, then calls super.finish() so the
	 * activity itself is finished by this method.
	 */
	public void finish() {
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; swallowing it lets the page teardown below always run.
			unregisterReceiver(mExternalStorageReceiver);
		} catch (Exception e) {
		}
		// Each cached page releases its own state through destory before the maps are emptied;
		// MyCoursePage, for example, clears its view caches.
		if (pageHashMap.size() != 0) {
			for (Page myPage : pageHashMap.values()) {

				myPage.destory();
			}
		}
		pageHistory.clear();
		pageHashMap.clear();
		super.finish();
	}
}
