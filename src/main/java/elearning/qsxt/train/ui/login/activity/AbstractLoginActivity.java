/*
 * Base login screen shared by the password and account-binding screens. onCreate binds the views,
 * pre-fills saved credentials and wires the click handlers. A login press disables the button,
 * checks both fields and hands them to loginOperation, which subclasses override to start their
 * own request. Subclasses read mLoginLogic, set up by initLogics, and re-enable mLoginBtn
 * themselves when a request fails. TITLE supplies the title through getTitleName, so a subclass
 * must assign it before the base setup reads it.
 */
package elearning.qsxt.train.ui.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import elearning.qsxt.train.ui.basic.BasicActivity;
import elearning.qsxt.train.ui.login.logic.ILoginLogic;

/**
 * 基本登陆页面
 */
public class AbstractLoginActivity extends BasicActivity {
	
	/** 登录的用户名编辑框*/
	private EditText mUserName;
	/** 密码编辑框*/
	private EditText mPassword;
	/** 密码显示开关*/
	private ImageView mPasswordSwitch;
	/** 登录的按钮*/
	protected Button mLoginBtn;
	/** 登录失败的信息*/
	private TextView mLoginFailedMsg;
	/** 根节点*/
	public RelativeLayout mRootContainer;
	/** 密码是否是*号显示*/
	private boolean isHidePassword = true;
	/**
	 * Looked up through getLogicByInterfaceClass in initLogics; subclasses send their login and
	 * binding requests through it.
	 */
	public ILoginLogic mLoginLogic;
	/**
	 * Returned as is by getTitleName; empty unless a subclass assigns it, as AddAuthorizeActivity
	 * does before super.onCreate.
	 */
	public String TITLE = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData sets text and listeners on the fields that initView assigns, so initView must
		// run first or those calls would hit null fields.
		initView();
		initData();
	}
	private TextView forgetPassword;
	
	public void initView(){
		mRootContainer = (RelativeLayout) findViewById(R.id.login_parent);
		mUserName = (EditText)findViewById(R.id.login_content_id1);
		mPassword = (EditText)findViewById(R.id.login_content_id2);
		mPasswordSwitch = (ImageView)findViewById(R.id.password_switch);
		mLoginFailedMsg = (TextView) findViewById(R.id.error_msg);
		mLoginBtn = (Button) findViewById(R.id.login_content_enter);
		forgetPassword = (TextView) findViewById(R.id.forget_password);
	}
	
	public void initData(){
		showLoginMsg("");
		// Fills both fields only when App has a login id and the cached user has a password;
		// otherwise they stay empty.
		if(App.getLoginId() != null && App.getUser().getPassword() != null){
			mUserName.setText(App.getUser().getLoginId());
			mPassword.setText(App.getUser().getPassword());
		}
		
		mPasswordSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty password field a tap on the eye icon does nothing, so the icon and
				// the masking mode stay as they are.
				if (!mPassword.getText().toString().equals("")) {
					passwordSwitch(!isHidePassword);
				}
			}
		});
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLoginBtn();
			}
		});
		forgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	protected void clickLoginBtn() {
		// Disabled before the checks so repeated taps cannot start a second request; the two
		// empty-field branches re-enable it here, and a started request leaves it disabled until a
		// subclass handles the result.
		mLoginBtn.setClickable(false);
		String studentId = mUserName.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		if (TextUtils.isEmpty(studentId)) {
			showLoginMsg("请输入账号");
			mLoginBtn.setClickable(true);
		} else if (TextUtils.isEmpty(password)) {
			mLoginBtn.setClickable(true);
			showLoginMsg("请输入密码");
		} else {
			mLoginBtn.setText("正在登陆...");
			loginOperation(studentId,password);
		}
	}
	
	/**
	 * Clears the old error text; subclasses call this first and then send their request.
	 */
	public void loginOperation(String studentId, String password) {
		showLoginMsg("");
	}
	
	public void showLoginMsg(String str) {
		mLoginFailedMsg.setText(str);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.base_login;
	}

	@Override
	protected String getTitleName() {
		return TITLE;
	}

	@Override
	protected void initLogics() {
		mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Sets the icon and masking for the given state and stores it in isHidePassword, so the next
	 * tap passes the opposite value.
	 */
	protected void passwordSwitch(boolean isHidePassword) {
		if (isHidePassword) {
			mPasswordSwitch.setImageResource(R.drawable.check_password_unselect);
			mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else {
			mPasswordSwitch.setImageResource(R.drawable.check_password_select);
			mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
		// Puts the cursor after the last character after the transformation method is swapped.
		mPassword.setSelection(mPassword.getText().length());
		this.isHidePassword = isHidePassword;
		mPassword.postInvalidate();
	}
	
}
