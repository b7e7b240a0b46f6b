/*
 * Shows the current course's study progress, built from locally stored study records, and its
 * online activity score for the term, downloaded from the server. GetData fills the local figures
 * on the UI thread. The online list is fetched on a worker thread into the static onlineScoreStats
 * field, and the handler then fills or hides the score section. The title bar's right button
 * uploads and then downloads records in the background, then posts a delayed message that reloads
 * local figures and refetches the online scores. Because onlineScoreStats is static, a list
 * fetched once is reused by later pages instead of being downloaded again.
 */
package elearning.base.course.more.coursestatus;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.more.onlinescore.OnlineScoreStat;
import elearning.base.course.more.studyrecord.model.DRecord;
import elearning.base.course.more.studyrecord.model.Record;
import elearning.base.course.more.studyrecord.model.URecordColl;
import elearning.base.course.more.studyrecord.util.RecordUtil;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;

import java.util.ArrayList;
import java.util.List;

import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;

/**
 * @Description 页面描述：课程学习状态查看页面
 */
public class CourseSchedulePage extends Page implements View.OnClickListener{	
    public static final int REFUSH_STAT_FORM_DB = 0x18;  //从新获取本地统计数据(根据本地最近的学习行为重新拟合统计数据)
    public static final int DOWNLOAD_CURRENT_TREM_ONLINESCORE = 0x1c;
    /**
     * Shared by all instances: null after a failed download, empty when the server returned no
     * rows; receiveFocus downloads only when it is null or empty, while onClick checks only for
     * null.
     */
    public static ArrayList<OnlineScoreStat> onlineScoreStats = new ArrayList<OnlineScoreStat>();

    
    
    
	private TextView courseName;
	private TextView courseStudyDuration;
	private TextView courseStudyCount;
	private TextView unUploadNumber;
	
	private TextView courseNameTextView;
	private TextView seeCourseTimesTextView;
	private TextView seePostTimesTextView;
	private TextView effectivePostTextView;
	private TextView scoreTextView;
	private TextView totalScoreTextView;
	private Button onlinescorestat;
	private TextView remark;
	private LinearLayout ln_term;
	private TextView tv_term;
	private LinearLayout ln_onlinestat;
	
	
	
	/**
	 * Replaced on every GetData call with totals built from the current course's records.
	 */
	Record record = new Record();
	
	/**
	 * 更新ui
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFUSH_STAT_FORM_DB:
				GetData();
				downLoadOnlineScoreStat();
				break;
			case DOWNLOAD_CURRENT_TREM_ONLINESCORE:
				SetTextView();
			
				break;
			default:
				break;
			}
			hideLoadingView();
		};
	};

	
	
	public CourseSchedulePage(CustomActivity customActivity) {
		super(customActivity);
		needCache = false;
		titleBarStyle = new TitleBarStyle(App.getCurCourseTitle() + " 学习进度", 9,
				"同步记录");

		LayoutInflater.from(customActivity).inflate(R.layout.course_schedule, this);
		this.courseName = (TextView) findViewById(R.id.course_schedule_course_name);
		this.courseStudyDuration = (TextView) findViewById(R.id.course_schedule_course_duration);
		this.courseStudyCount = (TextView) findViewById(R.id.course_schedule_course_count);
		this.unUploadNumber = (TextView) findViewById(R.id.TV_unupload_number);
		
		this.courseNameTextView=(TextView) findViewById(R.id.tv_course_name);
		this.seeCourseTimesTextView=(TextView) findViewById(R.id.tv_see_course_times);
		this.seePostTimesTextView=(TextView) findViewById(R.id.tv_see_post_times);
		this.effectivePostTextView=(TextView) findViewById(R.id.tv_effective_post);
		this.scoreTextView=(TextView) findViewById(R.id.tv_score);
		this.totalScoreTextView=(TextView) findViewById(R.id.tv_totalScore);
		this.onlinescorestat=(Button) findViewById(R.id.bt_onlinescorestat);
		onlinescorestat.setOnClickListener(this);
		this.remark=(TextView) findViewById(R.id.tv_remark);
		this.ln_term=(LinearLayout) findViewById(R.id.ln_term);
		this.tv_term=(TextView) findViewById(R.id.tv_term);
		this.ln_onlinestat=(LinearLayout) findViewById(R.id.ln_onlinestat);
	}
	
	@Override
	public void receiveFocus() {
		// Local totals are refreshed on every focus; the network is used only when no online stats
		// are held yet.
		GetData();
		if(CourseSchedulePage.onlineScoreStats!=null&&CourseSchedulePage.onlineScoreStats.size()!=0)
		{
		SetTextView();
		}
		else
		{
			downLoadOnlineScoreStat();
		}
	}
	
	/**
	 * 获取数据
	 */
	private void GetData(){
		this.courseName.setText(App.getCurCourseTitle());
		List<DRecord> dRecords = App.getStudyRecordAction().getDRecords(customActivity, App.getCurCourseId());
		List<URecordColl> uRecordColls = App.getStudyRecordAction().getURecordColls(customActivity, App.getCurCourseId());
		
		// RecordUtil merges both record lists into totals; duration is in milliseconds and printed
		// by longToTimeSpan, e.g. 125000 as "2分钟 5秒".
		record = RecordUtil.createRecord(dRecords, uRecordColls);
		courseStudyDuration.setText(StudyStatusManager.longToTimeSpan(record.totalDuration));
		courseStudyCount.setText(record.totalStudyTimes + "");
		// 显示未上传的课程条数,未上传提示
		if(record.unUploadStudyTimes == 0){
			unUploadNumber.setVisibility(View.GONE);
		} else {
			unUploadNumber.setVisibility(View.VISIBLE);
			unUploadNumber.setText("您还有 " + record.unUploadStudyTimes + " 条记录未上传，请及时同步！");
		}
	}
	
	/**
	 * 从网络上下载系统评价成绩统计
	 */
	private void downLoadOnlineScoreStat(){
		// When offline, only a toast is shown, and the current list, possibly null, stays as it
		// is.
		if (!NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(customActivity, R.string.net_fail);
		} else {
			ThreadProvider.getInstance().scheduleTask(
					new WorkerTask() {
						public void run() {
							showLoadingView(null);
							StudyStatusManager vsManager =new StudyStatusManager();
							// The result may be null; the message is sent either way, so
							// SetTextView hides the section and the loading view gets closed.
							onlineScoreStats = vsManager.downloadOnlineFullTermScoreStat(getContext());
							handler.sendEmptyMessage(DOWNLOAD_CURRENT_TREM_ONLINESCORE);
						}
					});
			}
	}
	
	/**
	 * 上传与下载本地的学习状况记录
	 */
	@Override
	public boolean onRightElementPressed() {
		if (!NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(customActivity, R.string.net_fail);
		} else {
			// The task is scheduled under a key made from the class name plus the current course
			// id. Upload runs before download, and the refresh is posted 300 ms after both finish.
			ThreadProvider.getInstance().scheduleTask(
					CourseSchedulePage.class.getSimpleName() + App.getCurCourseId(),
					new WorkerTask() {
						public void run() {
							showLoadingView("正在上传学习状况");
							App.getStudyRecordAction().uploadRecords(customActivity, App.getCurCourseId());
							showLoadingView("正在下载学习记录");
							App.getStudyRecordAction().downloadRecords(customActivity, App.getCurCourseId());
							hideLoadingView();
							handler.sendEmptyMessageDelayed(REFUSH_STAT_FORM_DB, 300);
						}
					});
			// True means the sync was started; false is returned only when offline.
			return true;
		}
		return false;
	}
	
	
	/**
	 * 查看网上评分按钮事件
	 */
	@Override
	public void onClick(View v) {
		if(v==this.onlinescorestat)
		{
			// Only a null list is refused here; an empty list still opens the next page.
			if(onlineScoreStats==null)
			{
				ToastUtil.toast(customActivity, "没有获取到数据");
				return;
			}
			customActivity.openNewPage(111);
		}
	}

	
	
	
	private void SetTextView()
	{
		// The score section is shown only when a row's courseName equals the current course title;
		// a null list, an empty list or no match hides it.
		if(onlineScoreStats==null)
		{
			ChangeViewVisibility(false);
			return;
		}
		if(onlineScoreStats.isEmpty()||!HaveCourse())
		{
			ChangeViewVisibility(false);
			return;
		}
		else
		{
			ChangeViewVisibility(true);
			SetTextViewValue();
		}
	}
	
	private void SetTextViewValue()
	{
		// Fills the views from the first row matching the course title and ignores later matches;
		// SetTextView calls HaveCourse first, so a match exists.
		for(OnlineScoreStat onlinescoresta:onlineScoreStats)
		{
			if(!onlinescoresta.courseName.equals(App.getCurCourseTitle()))
				  continue;
			this.tv_term.setText(onlinescoresta.term);
			courseNameTextView.setText(onlinescoresta.courseName + "");
			seeCourseTimesTextView.setText(onlinescoresta.onlineViewCourseNumber + "");
			seePostTimesTextView.setText(onlinescoresta.onlineViewForumNumber + "");
			effectivePostTextView.setText(onlinescoresta.onlineForumPostNumber + "");
			scoreTextView.setText(onlinescoresta.score+ "");
			totalScoreTextView.setText(onlinescoresta.totalScore+ "");
			break;
		}
		
	
	}
	
	private boolean HaveCourse()
	{
		boolean flag=false;
		for(OnlineScoreStat onlinescoresta:onlineScoreStats)
		{
			if(onlinescoresta.courseName.equals(App.getCurCourseTitle()))
			{
				flag=true;
				break;
			}
				
		}
		return flag;
	}
	
	
	private void ChangeViewVisibility(boolean Visible)
	{
		// Visibility changes only when remark differs from the target, so remark stands for all
		// three views, which are always shown or hidden together here.
		if(Visible==true)
		{
			if(this.remark.getVisibility()!=View.VISIBLE)
			{
				this.remark.setVisibility(View.VISIBLE);
				this.ln_term.setVisibility(View.VISIBLE);
				this.ln_onlinestat.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(this.remark.getVisibility()!=View.GONE)
			{
				this.remark.setVisibility(View.GONE);
				this.ln_term.setVisibility(View.GONE);
				this.ln_onlinestat.setVisibility(View.GONE);
			}
		}
	}
	
	
}
