/*
 * Password-reset-by-email screen. A flag tracks whether the button still submits or only closes
 * the screen. The result arrives as a message in handleStateMessage. Message 0 flips the flag,
 * hides the email field and shows the sent notice, so the next tap finishes the activity. Message
 * 1 keeps the form, resets the button text and shows a failure toast.
 */
package elearning.qsxt.train.ui.login.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import utils.main.util.ToastUtil;
import elearning.qsxt.train.ui.basic.BasicActivity;
import elearning.qsxt.train.ui.login.logic.ILoginLogic;

/**
 * 邮箱找回密码
 */
public class RetrievePasswordActivity extends BasicActivity {

	/** 忘记密码的邮箱编辑框*/
	private EditText mEmail;
	/** 发送邮箱的按钮*/
	protected Button mSubmitBtn;
	/** 发送邮件完成的提示语*/
	private TextView sendEmailMsg;
	/**
	 * True from onCreate until a 0 message arrives; while true the button calls submit, and
	 * afterwards it calls finish.
	 */
	private boolean isSubmit;
	public ILoginLogic mLoginLogic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isSubmit = true;
		
		initView();
		initData();
	}

	private void initView(){
		mEmail = (EditText)findViewById(R.id.password_retrieve_email);
		mSubmitBtn = (Button)findViewById(R.id.submit_email);
		sendEmailMsg = (TextView)findViewById(R.id.send_email_msg);
	}
	
	public void initData(){
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSubmit) {
					submit();
				} else {
					finish();
				}
			}
		});
		// The sent notice stays hidden until the 0 message makes it visible.
		sendEmailMsg.setVisibility(View.GONE);
	}
	
	/**
	 * 提交发送邮件的信息
	 *
	 */
	protected void submit() {
		
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 0:
			isSubmit = false;
			mSubmitBtn.setText("知道了");
			sendEmailMsg.setVisibility(View.VISIBLE);
			sendEmailMsg.setText("已经向   发送了邮件，请按照提示重设密码。");
			mEmail.setVisibility(View.GONE);
			break;
		case 1:
			// Leaves isSubmit true, so the next tap submits again.
			mSubmitBtn.setText("提  交");
			ToastUtil.toast(RetrievePasswordActivity.this, "提交失败，请稍后重试！");
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_password_retrieve;
	}

	@Override
	protected String getTitleName() {
		return "邮箱找回";
	}

	@Override
	protected void initLogics() {
		mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}


}
