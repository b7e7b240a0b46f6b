/*
 * Shows the survey as one radio group per question and submits the answers. receiveFocus loads
 * questions on a worker thread into the survey field and posts a result code to handler, which
 * renders them or shows a go-back dialog. Each radio selection writes the chosen text and id back
 * into its Survey. The title bar's right button checks that every question is answered, then
 * submits on a worker thread; handler reports the outcome and saves the commit flag on success.
 */
package elearning.base.course.more.survey;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.framework.ui.CustomActivity;
import elearning.common.framework.ui.page.Page;
import elearning.common.titlebar.TitleBarStyle;
import elearning.common.view.loadingview.LoadingViewManager;

import java.util.List;

import utils.main.util.ToastUtil;
import utils.main.util.thread.ThreadProvider;
import utils.main.util.thread.WorkerTask;
import utils.main.util.tips.TipsViewManager;

public class SurveyPage extends Page {
	private List<Survey> survey; //调查问卷
	private LinearLayout content; //内容对象

	/**
	 * Codes are 1 loaded, 0 no questions, 2 submitted and 3 submit failed; every code ends by
	 * hiding the loading view shown before the work started.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1: // 加载成功
				loadContent(); // 加载内容
				break;
			// Code 0 covers both a null and an empty list; the network state only selects the
			// message text.
			case 0:
				if (NetworkReceiver.isNetworkAvailable()) {
					customActivity.showTipsDialogWithGoBack("暂无数据", SurveyPage.this);
				} else {
					customActivity.showTipsDialogWithGoBack("网络状态异常，请稍后尝试！", SurveyPage.this);
				}
				break;
			case 2: // 提交成功
				TipsViewManager.showShortTips(customActivity, "提交成功");
				// Setting the commit flag makes later loads return null, so the page then shows
				// the no-data dialog.
				SurveyManager.save(customActivity);
				break;
			case 3: // 提交失败
				TipsViewManager.showShortTips(customActivity, "提交失败");
				break;
			}
			
			LoadingViewManager.getIntance().make(SurveyPage.this, "").hide();
		}
	};

	public SurveyPage(CustomActivity customActivity) {
		super(customActivity);
		LayoutInflater.from(customActivity).inflate(R.layout.survey, this);
		content = (LinearLayout) findViewById(R.id.survey_item);
	}

	@Override
	public void receiveFocus() {
		LoadingViewManager.getIntance().make(SurveyPage.this, "").show();
		titleBarStyle = new TitleBarStyle(4, "", 2, "问卷调查", 8, "提交");
		
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			@Override
			public void run() {
				Message message = new Message();
				// 加载内容
				survey = SurveyManager.get(customActivity);
				if (survey == null || survey.size() == 0) {
					message.what = 0; // 空数据
				} else {
					message.what = 1; // 加载成功
				}
				handler.sendMessage(message);
			}
		});
	}
	
	@Override
	public boolean onRightElementPressed() {
		// 提交所有问卷答案
		if (!NetworkReceiver.isNetworkAvailable()) {
			ToastUtil.toast(customActivity, R.string.net_fail);
		}
		
		// Returns true in every path, so the press is always consumed. A null option means that
		// question has no selection yet.
		if (survey == null) {
			return true;
		}
		int i = -1;
		for(Survey item: survey){
			i++;
			if(item.option == null){
				TipsViewManager.showShortTips(customActivity, "您还有选项没做哦，请完成后提交");
				return true;
			}
		}
		
		LoadingViewManager.getIntance().make(SurveyPage.this, "正在提交").show();
		
		ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
			@Override
			public void run() {
				if(SurveyManager.submit(survey)){
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(3);
				}
			}
		});
		
		return true;
	}

	/**
	 * 加载内容
	 */
	protected void loadContent() {
		content.removeAllViews();
		for(int i=0; i < survey.size(); i++){
			content.addView(SurveyItem(customActivity, survey.get(i)));
		}
	}
	
	/**
	 * 调查问卷内容
	 * */
	private View SurveyItem(Context context, Survey survey){
		View surveyView = LayoutInflater.from(context).inflate(R.layout.survey_item, null);
		
		TextView question = (TextView) surveyView.findViewById(R.id.survey_question);
		question.setText(survey.id+"."+survey.question);
		
		RadioGroup radioGroup = (RadioGroup) surveyView.findViewById(R.id.survey_group);
		// The tag carries this question's Survey to the shared listener below.
		radioGroup.setTag(survey);
		// Each button's id is the option id, so the checkedId passed to the listener equals the
		// chosen option id stored in selectedId.
		for(int i=0; i < survey.optionItems.length; i++){
			RadioButton btn = new RadioButton(context);
	        btn.setText(survey.optionItems[i].content);
	        btn.setTextColor(Color.BLACK);
	        btn.setPadding(80, 0, 0, 0);
	        btn.setTextSize(20);
	        btn.setId(survey.optionItems[i].optionId);
	        radioGroup.addView(btn, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId){
				// The button is looked up through the page's view tree by the option id.
				RadioButton radioBtn = (RadioButton) findViewById(checkedId);
				Survey survey = (Survey) group.getTag();
				survey.option = radioBtn.getText().toString();
				survey.selectedId = checkedId;
			}
		});
		
		return surveyView;
	}
}
