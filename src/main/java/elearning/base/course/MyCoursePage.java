/*
 * Shows the user's courses as a list of semesters, each row a SemesterView filled with
 * CoverCourseViews. A background AsynCallback fetches the course Resource tree and stores it in
 * App; finishLoading and init then rebuild the rows from App.getELearning(). Course views are
 * cached by resource id across reloads, while semester rows are cached by position and discarded
 * on every reload. Study-record sync runs on focus, on the right title-bar button and after each
 * load, gated by network type and a settings flag. A lazily built expandable list can swap in
 * another data set and update the title through mHandler.
 */
package elearning.base.course;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.bookshelf.AllELearningManager;
import elearning.base.course.bookshelf.ELearningManager;
import elearning.base.course.bookshelf.adapter.MyExpandableListAdapter;
import elearning.base.course.bookshelf.view.CoverCourseView;
import elearning.base.course.bookshelf.view.SemesterView;
import elearning.base.course.common.TaskRunner;
import elearning.base.course.more.studyrecord.task.StudyRecordTask;
import elearning.base.course.more.survey.Survey;
import elearning.base.course.more.survey.SurveyManager;
import elearning.base.login.active.ActiveState;
import elearning.base.more.setting.SettingManager;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.listpage.ListPage;
import elearning.common.view.listpage.errmsg.ErrorMsgComponent;
import elearning.common.view.listview.CustomPagingListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.main.localserver.msf.config.Resource;
import utils.main.util.asyn.AsynCallback;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;

public class MyCoursePage extends ListPage {
	public static final String TITLE_TEXT = "我的课程";
	/**
	 * Set for a pull-to-refresh so the background load skips the full-page loading view; doThread
	 * resets it once the fetch finishes.
	 */
	private boolean isRefresh = false;
	private CustomPagingListView listView;
	private BaseAdapter adapter;
	private ExpandableListView expandableListView;

	/**
	 * Keyed by list position; it must be cleared whenever the data changes, or getItemView would
	 * return rows built from the old semesters.
	 */
	private Map<Integer, SemesterView> semesterViewMap = new HashMap<Integer, SemesterView>();
	/**
	 * Keyed by course resource id and kept across reloads, so a course keeps one view even when it
	 * moves to another semester row.
	 */
	private Map<String, CoverCourseView> courseViewMap = new HashMap<String, CoverCourseView>();
	private boolean isActived;
	/**
	 * While the app is not activated, this listener marks the page active once activation happens;
	 * only WHDX reloads the courses at that moment.
	 */
	private ActiveState mActiveState = new ActiveState() {

		@Override
		protected void onActiveChanged() {
			isActived = true;
			if (App.SchoolType.WHDX == App.schoolType)
				loadAllCourses();// 仅武大在激活后立即加载课程
		}
	};

	public MyCoursePage(CustomActivity c) {
		super(c);
		setFirstPage(true);
		// 设置界面标题
		titleBarStyle = new TitleBarStyle(TITLE_TEXT);
		titleBarStyle.leftElementStyle = 5;
		if (App.schoolType != App.SchoolType.DZKD_HC) {
			// DZKD_HC gets no right button; for other schools, pressing it starts a study-record
			// sync through onRightElementPressed.
			titleBarStyle.rightElementStyle = 11;
		}

		LayoutInflater.from(customActivity).inflate(R.layout.my_course, this);
		listView = (CustomPagingListView) findViewById(R.id.mycourse_list);
		isActived = App.isActivated();
		if (!isActived)
			mActiveState.registeMonitor(customActivity);// 注册激活监听
		setList();
	}

	private void setList() {
		mErrComponent = new ErrorMsgComponent(customActivity, this);
		mErrComponent.setEmptyMsg(customActivity.getString(R.string.list_empty_course));
		listView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {

			@Override
			public void onUpdateMore() {
				listView.onUpdateMoreComplete();
			}

			@Override
			public void onUpdateLast() {
				// Pull-to-refresh discards the semester rows and refetches the data; the list's
				// refresh state is ended in finishLoading.
				if (loadCouseCallback != null) {
					semesterViewMap.clear();
					isRefresh = true;
					loadCouseCallback.run();
				} else {
					listView.onUpdateLastComplete();
				}
			}
		});
		adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getItemView(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				// Zero rows when there is no data yet or no semesters, so getItemView only runs
				// when the resources array exists.
				return App.getELearning() == null ? 0 : (App.getELearning().resources == null ? 0
						: App.getELearning().resources.length);
			}
		};
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setDividerHeight(20);
	}

	@Override
	public boolean onRightElementPressed() {
		autoSyncStudyRecord();
		return true;
	}

	public void receiveFocus() {
		loadAllCourses();
		recoverAnim();
	}

	private void recoverAnim() {
		for (String key : courseViewMap.keySet()) {
			courseViewMap.get(key).recoverLoading();
		}
	}

	public void missFocus() {
		hideAnim();
	}

	private void hideAnim() {
		for (String key : courseViewMap.keySet()) {
			courseViewMap.get(key).hideLoadingTemp();
		}
	}

	/**
	 * Fetches only when no data is loaded yet; otherwise existing data is kept and only a
	 * study-record sync is attempted.
	 */
	private void loadAllCourses() {
		if (App.getELearning() == null) {
			loadCouseCallback.run();
		} else {
			autoSyncStudyRecord();
		}
	}

	private Handler courseHandler = new Handler();
	private AsynCallback loadCouseCallback = new AsynCallback("loadAllCourses", courseHandler) {
		@Override
		public void doUI(int what, Object obj, Bundle bundle) {
			App.setELearning((Resource) obj);
			finishLoading();

		}

		@Override
		public void doThread() {
			if (!isRefresh)
				mHandler.sendEmptyMessage(1);
			// 初始化课程列表数据
			Resource resource = new ELearningManager(customActivity).getDataServerPriority(null);
			if (resource == null) {
				resource = ELearningManager.getGlobalELearning(customActivity);
			}
			// Reset before the result is sent, so the next load shows the loading view again
			// unless another refresh sets the flag.
			isRefresh = false;
			this.sendMessage(1, resource);
		}
	};

	/**
	 * Order matters: end the refresh indicator and loading view first, then init rebuilds the
	 * rows.
	 */
	private void finishLoading() {
		listView.onUpdateLastComplete();
		clearMsg();
		hideLoadingView();
		init();
	}

	/**
	 * With no data it shows the empty-list message; otherwise the semester cache is dropped.
	 * notifyDataSetChanged runs in both cases so getCount is read again.
	 */
	public void init() {
		if (App.getELearning() == null) {
			mErrComponent.showEmptyList();
		} else {
			autoSyncStudyRecord();
			customActivity.hideTips();
			semesterViewMap.clear();
			doWHDXAction();
		}
		adapter.notifyDataSetChanged();
	}

	// 武大单独处理：有问卷时提示参与调查
	public void doWHDXAction() {
		if (App.schoolType == App.SchoolType.WHDX && App.getUser() != null) {
			new AsynCallback("doWHDXAction", new Handler()) {

				@Override
				public void doUI(int what, Object obj, Bundle bundle) {
					DialogUtil dialogUtil = new DialogUtil(customActivity);
					dialogUtil.setMessage("是否现在参与问卷调查？");
					dialogUtil.setPositiveButton("现在就去");
					dialogUtil.setCancelButton("下次再说");
					dialogUtil.setDialogListener(new DialogListener() {

						@Override
						public void positive(Dialog dialog) {
							dialog.cancel();
							// Flag 136 is built as SurveyPage by MyCourseActivity.initPage.
							customActivity.openNewPage(136);
						}

						@Override
						public void cancel(Dialog dialog) {
							dialog.cancel();
						}
					});
					dialogUtil.showDialog();

				}

				@Override
				public void doThread() {
					List<Survey> survey = SurveyManager.get(customActivity);
					// The dialog in doUI is shown only when sendMessage runs, that is, when
					// SurveyManager returns a list at all.
					if (survey != null) {
						sendMessage(1);
					}
				}
			}.run();
		}

	}

	private View getItemView(int position) {
		View result = null;
		// A row is built once per position; a new row re-binds each course view to its resource.
		if (semesterViewMap.containsKey(position)) {
			result = semesterViewMap.get(position);
		} else {
			Resource semester = App.getELearning().resources[position];
			SemesterView view = new SemesterView(this, semester);
			semesterViewMap.put(position, view);
			for (Resource resource : semester.resources) {
				CoverCourseView coursView = courseViewMap.get(resource.id);
				if (coursView == null) {
					coursView = new CoverCourseView(customActivity);
					courseViewMap.put(resource.id, coursView);
				}
				// 若已经添加进其他布局，就移除
				if (coursView.getParent() != null && coursView.getParent() != view) {
					ViewGroup parent = (ViewGroup) coursView.getParent();
					parent.removeView(coursView);
				}
				view.addCourseView(coursView);
				coursView.bindData(resource, CoverCourseView.class.getSimpleName());
			}
			result = view;
		}
		return result;
	}

	/**
	 * The first call builds the list hidden and overlaid at full size; every call then flips it
	 * between visible and gone, so the first call shows it.
	 */
	public void showOrHideTestELearningView() {
		customActivity.hideTips();
		if (expandableListView == null) {
			expandableListView = new ExpandableListView(customActivity);
			expandableListView.setVisibility(View.GONE);
			expandableListView.setAdapter(new MyExpandableListAdapter(customActivity));
			this.addView(expandableListView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			// 为列表项的子列表项添加监听器
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView pParent, View pV, final int groupPosition,
						final int childPosition, long pId) {
					// With a network, a thread shows the loading view (message 1), fetches the
					// chosen school's data into App, then sends message 0 with the title. Either
					// way the list hides on the click.
					if (NetworkReceiver.isNetworkAvailable()) {
						new Thread() {
							public void run() {
								MyCoursePage.this.mHandler.sendEmptyMessage(1);
								Resource resource = new AllELearningManager(customActivity,
										MyExpandableListAdapter.schools[groupPosition], childPosition)
												.getDataServerPriority(null);
								App.setELearning(resource);
								Message msg = new Message();
								msg.what = 0;
								msg.obj = MyExpandableListAdapter.getTitle(groupPosition, childPosition);
								mHandler.sendMessage(msg);
							}
						}.start();
					}
					expandableListView.setVisibility(View.GONE);
					return true;
				}
			}

			);
		}
		int visibility = expandableListView.getVisibility();
		expandableListView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);

	}

	@Override
	protected boolean hasData() {
		return App.getELearning() != null;
	}

	// 由sdcard状态变化触发
	public void callCourseViewLoad() {
		for (String key : courseViewMap.keySet()) {
			courseViewMap.get(key).load();
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {

			// Message 0 carries a title string, applied before finishLoading rebuilds the list;
			// message 1 only shows the loading view.
			switch (msg.what) {
			case 0:
				titleBarStyle.centerElementBody = msg.obj.toString();
				updateTitleBar();
				finishLoading();
				break;
			case 1:
				showLoadingView(getResources().getString(R.string.init_books));
				break;
			}

		}

	};

	/**
	 * 同步学习记录
	 */
	protected void syncStudyRecord() {
		// Each call adds another StudyRecordTask to the runner named by this key and runs it.
		TaskRunner studyRecordRunner = TaskRunner.getInstance("TASK_NAME_SYNC_STUDY_RECORD");
		studyRecordRunner.addTask(new StudyRecordTask(this));
		studyRecordRunner.run();
	}

	private void autoSyncStudyRecord() {
		// For example, on mobile data with the wifi-only setting on, the user gets a toast and no
		// sync; on mobile without it, a data-usage toast and a sync; on wifi, a sync only. DZKD_HC
		// never syncs here.
		if (App.schoolType != App.SchoolType.DZKD_HC) {
			if (!NetworkReceiver.isNetworkAvailable()) {
				Toast.makeText(customActivity, "无网络，请检查网络设置", Toast.LENGTH_SHORT).show();
			} else {
				if (NetworkReceiver.isMobile()) {
					if (SettingManager.getIntance(customActivity).isSyncRecordOnlyWifi()) {
						Toast.makeText(customActivity,
								"非wifi下不允许同步，可在更多->设置里重新设置", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					Toast.makeText(customActivity, "同步记录正在消耗流量，可在更多->设置里进行设置",
							Toast.LENGTH_SHORT).show();
				}
				syncStudyRecord();
			}
		}
	}

	@Override
	public void destory() {
		semesterViewMap.clear();
		courseViewMap.clear();
	}
}
