/*
 * Builds the vertical layout for one homework question: a header with number, score and name, then
 * the subject, then the options and answer that subclasses add by overriding showOption and
 * showAnswer. The constructor only stores state, so init must be called afterwards to fill the
 * view in that order. A subject containing an img tag goes to a WebView. Other subject HTML goes
 * to an HtmlTextView that a background HTML resolver fills later through a Handler, and
 * long-pressing that text opens the same HTML in a dialog. save hands answer edits to the shared
 * cache manager, and helper methods format option labels and answer texts.
 */
package elearning.base.course.homework.base.view.question.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.course.homework.base.activity.HomeworkActivity;
import elearning.base.course.homework.base.manager.BaseHomeworkCacheManager;
import elearning.base.course.homework.base.manager.HomeworkDataComponent;
import elearning.base.course.homework.base.model.question.BaseQuestion;
import elearning.base.course.homework.base.view.question.component.HtmlTextView;
import elearning.common.App;
import elearning.common.view.webview.WebViewSetting;

import java.io.UnsupportedEncodingException;

import utils.main.image.HtmlRelolver;
import utils.main.image.HtmlRelolverEntity;
import utils.main.image.HtmlReloverAction;
import utils.main.image.TextSizeMng;
import utils.main.util.LetterNumeralUtil;

public abstract class BaseQuestionView extends LinearLayout{
	public BaseQuestion question;
	public HomeworkActivity context;
	public HomeworkDataComponent dataComponent;
	
	public BaseHomeworkCacheManager cacheManager;
	public boolean showAnswer;
	public BaseQuestionView(HomeworkActivity context,
			BaseQuestion question,
			BaseHomeworkCacheManager cacheManager,
			boolean showAnswer) {
		super(context);
		this.context = context;
		this.question = question;
		// Read from a static field on HomeworkActivity, so it must be set before any question view
		// is created; the HTML resolver action and its host come from it.
		this.dataComponent = HomeworkActivity.dataComponent;
		
		this.cacheManager = cacheManager;
		this.showAnswer = showAnswer;
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(10, 10, 10, 10);
	}
	
	public void init(){
		showQuestionNumber();

		showSubject();

		showOption();
		
		if(showAnswer) {
			showAnswer();
		}
	}

	public void showQuestionNumber(){
		// Zero order, zero score and an empty name each become null, which addSpace turns into
		// nothing; e.g. order 3, score 0.0 and an empty name give " 3.  [] ".
		String order = question.order==0?null:question.order+".";
		String score = question.score==0.0?null:question.score+"分 ";
		String name = "".equals(question.name)?null:question.name;
		String str = addSpace(order)
						+ " ["
						+ addSpace(score)
						+ addSpace(name)
						+ "] ";
		showTextView(str, null, TextViewStyle.NORMAL);
	}
	
	public void showSubject(){		
		// --显示图片--
		if (question.subject.contains("<img")) {
			showSubject(dataComponent.getHtmlReloverAction(), question.subject);
		}else {
			if (!TextUtils.isEmpty(question.subject)) {
				showHtml(question.subject, showTextView(null, null, TextViewStyle.NORMAL));
			}
		}
	}

	private void showSubject(HtmlReloverAction htmlReloverAction, String question){
		// The body passes through the action's getHtml first, and getHost serves as the base that
		// relative image and link addresses resolve against.
		String body = htmlReloverAction.getHtml(question);
		WebView m_webViewSubject = new WebView(getContext());
		WebSettings seting = m_webViewSubject.getSettings();
		seting.setSupportZoom(true);// 支持缩放
		seting.setTextZoom(TextSizeMng.getZoom());// 适应手机字体大小
		WebViewSetting.set(m_webViewSubject);
		m_webViewSubject.loadDataWithBaseURL(htmlReloverAction.getHost(),
				body, "text/html",
				"UTF-8", m_webViewSubject.getOriginalUrl());
		addView(m_webViewSubject);
	}
	
	public void showOption(){
		
	}
	
	public void showAnswer(){
		
	}
	
	/**
	 * Wraps a present value in a space on each side and maps null to an empty string, which keeps
	 * "null" out of the header.
	 */
	private String addSpace(String str){
		return str==null?"":" "+str+" ";
	}
	
	
	/**
	 * Shows the HTML in a WebView hosted by a dialog, as the long-press enlargement of a text
	 * subject or option.
	 */
	protected void showContentInWebView(String question) {
		String body = dataComponent.getHtmlReloverAction().getHtml(question);
		WebView htmlView = new WebView(context);
		WebViewSetting.set(htmlView);
		htmlView.loadDataWithBaseURL(dataComponent.getHtmlReloverAction().getHost(), body, "text/html",
				"utf-8", null);

		Dialog selectDialog = new Dialog(context, R.style.selectorDialog);
		selectDialog.setContentView(htmlView);
		selectDialog.show();
		selectDialog.setCanceledOnTouchOutside(true);

		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The window attributes are changed after show(), so the dialog spans the full display
		// width and half its height at 80% opacity.
		WindowManager.LayoutParams layoutParams = selectDialog.getWindow().getAttributes();
		layoutParams.width = (int) (display.getWidth());
		layoutParams.height = (int) (display.getHeight() * 0.5);
		layoutParams.alpha = 0.8f;
		selectDialog.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Queues the HTML on the singleton resolver with a callback that writes the resolved text into
	 * textView, and adds a long-press that shows the raw HTML in a dialog instead.
	 */
	public void showHtml(final String html,
			final TextView textView) {
		HtmlRelolverEntity htmlReloverTask = new HtmlRelolverEntity(html, getCallBackHandler(textView), dataComponent.getHtmlReloverAction(),
				getTextViewHeight(textView));
		
		HtmlRelolver.getInstance(getContext()).addTask(htmlReloverTask);

		textView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showContentInWebView(html);
				return true;
			}
		});
	}
	
	private Handler getCallBackHandler(final TextView textView) {
		// The no-argument Handler binds to the looper of the thread that creates it, so the
		// resolved text is set on that thread; a payload that is not a CharSequence is caught and
		// only logged, and the current text stays in place.
		Handler callBackHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				try {
					CharSequence charSequence = (CharSequence) msg.obj;
					textView.setText(charSequence);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		return callBackHandler;
	}
	
	private int getTextViewHeight(TextView textView) {
		// Line height in pixels, from ascent to descent, of a paint sized at the view's text size
		// plus one and scaled by App.getSize; the resolver receives it along with the HTML.
		int mHtmlSize = App.getSize((int) textView.getTextSize() + 1);
		Paint mPaint = new Paint();
		mPaint.setTextSize(mHtmlSize);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int mHtmlHeight = (int) Math.ceil(fm.descent - fm.ascent);
		return mHtmlHeight;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	/**
	 * Does nothing when no cache manager was supplied; otherwise the manager decides, by question
	 * type, what is stored.
	 */
	public void save() {
		if (cacheManager != null) {
			cacheManager.save(question);
		}
	}

	/**
	 * Creates a styled HtmlTextView and adds it with wrap-content size to parent, or to this view
	 * when parent is null, and returns it so callers can fill it later.
	 */
	public TextView showTextView(String text,
							LinearLayout parent,
							TextViewStyle style){
		if(text == null){
			text = "";
		}
		
		TextView textView = new HtmlTextView(this.getContext());
		textView = setTextViewStyle(textView, style);
		// Replaces the loading placeholder set by setTextViewStyle; a null text has become empty
		// by this point.
		textView.setText(text);
		if(parent == null){
			parent = this;
		}
		parent.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return textView;
	}
	
	public TextView setTextViewStyle(TextView textView, TextViewStyle style){
		if(textView == null){
			textView = null;
		}else{
			if(style == null){
				style = TextViewStyle.NORMAL;
			}
			// The size is read from TextSizeMng on every call, so the text follows the current
			// global size; a null style falls back to NORMAL's black.
			textView.setTextSize(getFontSize());
			textView.setTextColor(style.color);
			textView.setText(R.string.tip_loading_html);
		}
		return textView;
	}
	
	private static int getFontSize(){
		return TextSizeMng.getSize();
	}
	
	public String getLabel(int order){
		return LetterNumeralUtil.numeralToLetter(order, false);
	}
	
	public String getLabel(int order, LabelStyle labelStyle){
		String str = getLabel(order);
		try {
			str = new String(str.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		switch (labelStyle) {
		case PONIT:
			// PONIT appends a point and a space, and BRACHET wraps the label in parentheses.
			str += ". ";
			break;
		case BRACHET:
			str = "(" + str + ")";
			break;
		default:
			break;
		}
		return str;
	}
	
	public String getLowercaseLabel(int order){
		return LetterNumeralUtil.numeralToLetter(order, true) + ". ";
	}
	
	public String getSelectedAnswerTxt(String answer){
		String answerText;
		// 答案不做显示
		if (needSelectedAnswer()) {
			answerText = "";
		} else {
			if (answer == null || answer.equals("")) {
				answer = "未选择";
			}
			if (!answer.contains("你选择的答案")) {
				answerText = "你选择的答案：" + answer;
			} else {
				answerText = answer;
			}
		}
		
		return answerText;
	}
	
	protected Boolean needSelectedAnswer(){
		// True only for completed homework outside the JLDX school type.
		return HomeworkActivity.homework.hasCompleted() && App.schoolType != App.SchoolType.JLDX;
	}
	
	public String getAnswerTxt(String answer){
		String answerText = "";
		// A null or empty answer gives an empty string, so callers can leave the line out.
		if(answer != null && !answer.equals("")){
			answerText = "正确答案：" + answer;
		}
		return answerText;
	}
	
	public String getAnswerTipsTxt(String answerTips){
		String answerTipsText = "";
		if(answerTips != null && !answerTips.equals("")){
			answerTipsText = "解题思路：" + answerTips;
		}
		return answerTipsText;
	}
	
	public enum LabelStyle{
		PONIT, BRACHET
	}
	
	public enum TextViewStyle{
		NORMAL(Color.BLACK), LABEL(Color.RED);
		public int color;
		private TextViewStyle(int color){
			this.color = color;
		}
	}
}
