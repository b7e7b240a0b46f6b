/*
 * Shows one message as a row with its time and title, inflated from a layout into this view. The
 * title is drawn fake-bold according to the message's read flag, and refresh reapplies that after
 * the flag changes. Only the IMessage constructor inflates and binds; the AttributeSet
 * constructors leave the views and message unset, so refresh needs the first constructor.
 */
package elearning.base.course.courseware;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.more.news.model.IMessage;

public class ImgTextBtnContent extends LinearLayout{

	private TextView mTime;
	private TextView mTitle;
	private IMessage mMessage;

	public ImgTextBtnContent(Context context,IMessage iMessage) {
		super(context);
		// Inflation must come before initView because bindView looks up the inflated children.
		inflate(context);
		initView(iMessage);
	}

	public ImgTextBtnContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImgTextBtnContent(Context context, AttributeSet attrs, int stytle) {
		super(context, attrs, stytle);
	}

	public void refresh() {
		mTitle.getPaint().setFakeBoldText(mMessage.hasRead());
	}
	
	private void initView(IMessage iMessage) {
		mMessage = iMessage;
		bindView();
		setData();
		setListener();
	}

	private void setListener() {
	}

	private void setData() {
		mTime.setText(mMessage.getTime());
		mTitle.setText(mMessage.getTitle());
		mTitle.getPaint().setFakeBoldText(mMessage.hasRead());
	}

	private void bindView() {
		mTime =  (TextView) findViewById(R.id.message_time);
		mTitle =  (TextView) findViewById(R.id.message_title);
	}

	private void inflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.img_text_btn_content, this);
	}

}
