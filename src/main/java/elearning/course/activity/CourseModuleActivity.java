/*
 * Course home screen: a list of module entries under a header that shows progress as arcs and
 * percentages. Students load the numbers through getCourseStudyProgress, which answers with
 * message 12293. Teachers skip the request and send themselves 12300, which only builds the module
 * list. Both handlers replace mSourceList through GetCourseItemManager and notify the adapter.
 * Tapping a row opens the module's activity with the course id, module name and term, and homework
 * modules are gated by isAvailableHomework. Tapping the header opens the study-progress page in
 * CourseWebActivity.
 */
package elearning.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.common.framwork.activity.extend.BasicActivity;

import edu.www.xndx.R;

import elearning.CApplication;
import elearning.base.login.model.User;
import elearning.common.App;
import elearning.common.view.listview.CustomPagingListView;
import elearning.course.logic.ICourseLogic;
import elearning.course.manager.GetCourseItemManager;
import elearning.course.model.CourseModel;
import elearning.course.model.CourseScore;
import elearning.course.model.ModuleItem;
import elearning.course.view.ColorArcProgressBar;

import java.util.ArrayList;
import java.util.List;

import utils.base.util.dialog.ConfirmSingleBtnDialog;
import utils.base.util.dialog.ProgressDialog;
import utils.main.util.ViewHolder;

public class CourseModuleActivity extends BasicActivity {
	private ICourseLogic mCourseLogic;
	
	/**
	 * Taken from the "CourseModel" extra, which must be present, since getIntentExtra dereferences
	 * it at once to fill the course id, courseware code and homework flag.
	 */
	private CourseModel mCourseModel;
	private String mCourseId;
	private String mCoursewareCode;
	
	protected ProgressDialog mLoadingDlg;
	
	private ColorArcProgressBar learningBar, discussBar, answerBar, homeworkBar;
	private TextView learningScore, discussScore, answerScore, homeworkScore;
	private RelativeLayout moduleScoreContainer, otherScoreContainer;
	
	private CourseScore courseScore;
	
	private CustomPagingListView mListView;
	private View headView;
	private BaseAdapter mAdapter;
	/**
	 * Message handlers replace this list rather than changing it. The adapter reads the field on
	 * every call, so a new list is shown after notifyDataSetChanged.
	 */
	private List<ModuleItem> mSourceList = new ArrayList<ModuleItem>();
	
	/**
	 * Decides whether the homework score is shown, which header background is used and which
	 * module list GetCourseItemManager builds.
	 */
	private boolean hasHomework = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order matters: initView creates the header views that initEvent and the teacher
		// check use, and getIntentExtra must fill mCourseId before initData sends the first
		// request.
		initView();
		getIntentExtra();
		initData();
		initEvent();
	}
	
	protected void getIntentExtra() {
		mCourseModel = (CourseModel) getIntent().getSerializableExtra("CourseModel");
		mCourseId = mCourseModel.getCode();
		mCoursewareCode = mCourseModel.getCoursewareCode();
		hasHomework = mCourseModel.isHasHomework();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The scores are requested again on every return to the screen, in addition to the request
		// made in initData.
		refreshScore();
	}
	
	private void refreshScore() {
		// Teachers send no request; the local 12300 message only fills the module list.
		if (CApplication.isTeacher()) {
			sendEmptyMessage(12300);
		} else {
			Bundle bundle = new Bundle();
			User customer = App.getUser();
			bundle.putString("SessionKey", customer.getSessionKey());
			bundle.putString("CourseId", mCourseId);
			bundle.putString("CoursewareCode", mCoursewareCode);
			
			// The second argument joins login id, course id and courseware code with underscores;
			// for "u1", "C2" and "W3" it is "u1_C2_W3".
			mCourseLogic.getCourseStudyProgress(bundle, 
					customer.getLoginId() + "_" + mCourseId + "_" + mCoursewareCode);
		}
	}
	
	protected void initView() {
		mListView = (CustomPagingListView) findViewById(R.id.listview);
		mListView.setDivider(null);
		mListView.addHeaderView(getHeaderView());
		
		// moduleScoreContainer exists here only because getHeaderView has just run inside
		// addHeaderView's argument.
		if (CApplication.isTeacher()) {
			moduleScoreContainer.setVisibility(View.GONE);
		}
	}
	
	private View getHeaderView() {
		headView = LayoutInflater.from(this).inflate(R.layout.module_score_view, null);

		moduleScoreContainer = (RelativeLayout) headView.findViewById(R.id.module_score_container);
		otherScoreContainer = (RelativeLayout) headView.findViewById(R.id.other_score_container);
		
		learningBar = (ColorArcProgressBar) headView.findViewById(R.id.learning_bar);
		discussBar = (ColorArcProgressBar) headView.findViewById(R.id.discuss_bar);
		answerBar = (ColorArcProgressBar) headView.findViewById(R.id.answer_bar);
		homeworkBar = (ColorArcProgressBar) headView.findViewById(R.id.homework_bar);
		
		learningScore = (TextView) headView.findViewById(R.id.learning_score);
		discussScore = (TextView) headView.findViewById(R.id.discuss_score);
		answerScore = (TextView) headView.findViewById(R.id.answer_score);
		homeworkScore = (TextView) headView.findViewById(R.id.homework_score);
		
		return headView;
	}

	private void initData() {
		if (!CApplication.isTeacher()) {
			// Only students get the wait dialog, because only they send a request whose answer
			// (12293) closes it.
			mLoadingDlg = showProgressDialog("请稍候");
		}
		
		refreshScore();
	}
	
	private void initHeadData() {
		// Each percentage is the getter's value with "%" appended, so a progress of 45.5 shows as
		// "45.5%" and fills the matching arc to 45.5.
		learningScore.setText(courseScore.getLearningTimeInfoProgress() + "%");
		discussScore.setText(courseScore.getForumInfoProgress() + "%");
		answerScore.setText(courseScore.getAnswerInfoProgress() + "%");
		// Without homework both the text and the arc show zero, whatever the score object holds.
		homeworkScore.setText(
				hasHomework ? courseScore.getHomeworkInfoProgress() + "%" : "0.0%");

		learningBar.setCurrentValue((float) courseScore.getLearningTimeInfoProgress());
		discussBar.setCurrentValue((float) courseScore.getForumInfoProgress());
		answerBar.setCurrentValue((float) courseScore.getAnswerInfoProgress());
		homeworkBar.setCurrentValue(
				hasHomework ? (float) courseScore.getHomeworkInfoProgress() : 0.0F);
		
		// 无作业时不展示作业成绩模块；并改变头布局的背景
		moduleScoreContainer.setBackgroundResource(
				hasHomework ? R.drawable.course_score_other_bg : R.drawable.course_score_bg);
        // The row holding the homework score is hidden entirely when the course has no homework.
        otherScoreContainer.setVisibility(hasHomework ? View.VISIBLE : View.GONE);
	}

	private void initEvent() {
		mAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ModuleItem moduleItem = mSourceList.get(position);
				
				// Rows are recycled: a layout is inflated only when convertView is null, and its
				// title and icon are looked up through ViewHolder.
				if (convertView == null) {
					convertView = LayoutInflater.from(CourseModuleActivity.this).inflate(
							R.layout.module_item_view, null);
				}

				TextView title = ViewHolder.get(convertView, com.kf5.sdk.R.id.title);
				ImageView icon = ViewHolder.get(convertView, com.kf5.sdk.R.id.icon);

				title.setText(moduleItem.getName());
				icon.setImageResource(moduleItem.getResIcon());

				return convertView;
			}

			@Override
			public Object getItem(int position) {
				return mSourceList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public int getCount() {
				return mSourceList.size();
			}
		};

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 2) {  // 两个headview
					return;
				}

				// Subtracting 2 maps list position 2 to the first module in mSourceList.
				open(mSourceList.get(position - 2));
			}
		});

		mListView.setOnRefreshListener(new CustomPagingListView.OnUpdateListener() {

			@Override
			public void onUpdateLast() {
				// Pull-to-refresh asks for the scores again and ends both indicators at once,
				// without waiting for the answer.
				refreshScore();
				finishLoad();
			}

			@Override
			public void onUpdateMore() {
				// There are no further pages, so load-more only closes its indicator.
				finishLoad();
			}
		});
		
		moduleScoreContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseModuleActivity.this, CourseWebActivity.class);
				// The module name must equal the course_study_progress string, because
				// CourseWebActivity.switchUrl chooses its URL by that name.
				intent.putExtra("ModuleName", 
						getResources().getString(R.string.course_study_progress));
				intent.putExtra("CourseId", mCourseId);
				intent.putExtra("CoursewareCode", mCoursewareCode);
				startActivity(intent);
			}
		});
	}

	protected void finishLoad() {
		mListView.onUpdateLastComplete();
		mListView.onUpdateMoreComplete();
	}

	public void open(ModuleItem moduleItem) {
		// Items without a target activity are ignored when tapped.
		if (moduleItem == null || moduleItem.getStartActivity() == null) {
			return;
		}

		Intent intent = new Intent(CourseModuleActivity.this, moduleItem.getStartActivity());
		intent.putExtra("CourseId", mCourseId);
		intent.putExtra("ModuleName", moduleItem.getName());
		intent.putExtra("TeachTerm", mCourseModel.getSemester());

		// Both homework modules open only when isAvailableHomework is true. Homework correction is
		// started for a result with request code 1001, so onActivityResult can close this screen
		// afterwards.
		if (moduleItem.getName().equals(getResources().getString(R.string.course_correct_homework))) {
			if (mCourseModel.isAvailableHomework()) {
				startActivityForResult(intent, 1001);
			} else {
				showToast("当前时间段暂不允许批改作业");
			}
		} else if (moduleItem.getName().equals(getResources().getString(R.string.course_assignment))) {
			if (mCourseModel.isAvailableHomework()) {
				startActivity(intent);
			} else {
				showToast("当前时间段暂不允许完成作业");
			}
		} else {
			startActivity(intent);
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		// Teachers skip the network dialog, because their 12300 message needs no network.
		if (isNetworkError() && !CApplication.isTeacher()) {
			showSingleBtnConfirmDialog("暂无数据", "网络已断开，请检查网络是否连接！", new ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener() {
				
				@Override
				public void positive() {
					finish();
				}
			});
		} else{
			super.handleStateMessage(msg);
			switch (msg.what) {
			case 12293:
				if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
					mLoadingDlg.dismiss();
				}
				
				// A missing score becomes a default CourseScore, so initHeadData never
				// dereferences null.
				courseScore = msg.obj == null ? new CourseScore() : (CourseScore) msg.obj;

				// Students' lists depend on hasHomework; the teacher branch below uses the
				// constructor without that flag.
				mSourceList = new GetCourseItemManager(this, hasHomework).getData();
				initHeadData();
				mAdapter.notifyDataSetChanged();
				break;
			case 12300:
				mSourceList = new GetCourseItemManager(this).getData();
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_module_view;
	}

	@Override
	protected String getTitleName() {
		return getIntent().getStringExtra("CourseName");
	}
	
	@Override
	protected void initLogics() {
		mCourseLogic = (ICourseLogic) getLogicByInterfaceClass(ICourseLogic.class);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the result code is 1002 and isBackCourseList is true, this screen closes too. A
		// 1002 result must carry an Intent, since data is read without a null check.
		if (resultCode == 1002) {
			boolean isBackCourseList = data.getBooleanExtra(
					"isBackCourseList", false);
			
			if (isBackCourseList) {
				finish();
			}
		}
	}
}
