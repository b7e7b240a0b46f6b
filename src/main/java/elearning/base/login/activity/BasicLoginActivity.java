/*
 * Drives the login screen: it fills in credentials for the school matched to the app's package,
 * sends login or activation-code requests through the shared login controller, and reacts to the
 * numbered results that reach its handler. A successful login or activation opens MainActivity and
 * finishes this screen. The isActiving flag switches the one layout between the login form and the
 * activation form, and back presses, the title bar and the hint link all read it. onCreate must
 * register the handler before the controller is used, and onDestroy removes that handler and
 * unregisters the network receiver.
 */
package elearning.base.login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.MainActivity;
import elearning.base.login.logic.ILoginControler;
import elearning.base.login.logic.LoginControler;
import elearning.base.login.model.School;
import elearning.base.payments.model.PayInfo;
import elearning.base.payments.util.OrderUtil;
import elearning.common.App;
import elearning.common.config.environment.AppBuildConfig;
import elearning.common.framework.common.network.NetworkStateReceiver;
import elearning.common.framework.ui.ElearningActivity;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import utils.main.connection.http.ResponseError;
import utils.main.util.SchoolUtil;
import utils.main.util.ToastUtil;
import utils.main.util.cache.GlobalCache;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.tips.TipsViewManager;

/**
 * 登录项目公共类
 */
public class BasicLoginActivity extends ElearningActivity {

	protected EditText mUserName;
	private ImageView mPasswordSwitch;
	private RelativeLayout passwordContainer;
	private TextView mHint;
	private EditText mPassword;
	protected Button mLoginBtn;
	private Button mActivateBtn;
	private EditText mActivateCode;

	private NetworkStateReceiver mNetworkStateReceiver;

	private TextView mTryBtn;
	private TextView mLoginFailedMsg;

	// 视图切换
	protected LinearLayout mChooseSchoolContainer;
	protected ListView mChooseSchoolListview;
	protected RelativeLayout mLoginContainer;

	private TitleBar titleBar;

	private TextView hintText;
	private WebView activeWebView, loginWebView;
	private LinearLayout loginContent;

	/**
	 * School chosen in chooseSchool; the title-refreshing methods dereference it, so initLogin
	 * must have set it before any view switch.
	 */
	protected School mSchool;

	/**
	 * Mirrors the state last applied by passwordSwitch, so each tap on the switch flips it.
	 */
	private boolean isHidePassword = true;

	/**
	 * 是否正在激活 默认为false
	 */
	private boolean isActiving = false;

	private ILoginControler mLoginControler;

	/**
	 * Read from App in activate and used by initBundle, so it must be set before initBundle runs.
	 */
	private PayInfo payInfo = null;

	/**
	 * Receives the controller's result codes on the main thread: 0 login failed, 1 login
	 * succeeded, 2 shows msg.obj as a toast, 3 activation needed, 4 activation failed, 5
	 * activation succeeded.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 登录失败
				// For TJDX a non-empty remark wins; otherwise the error info is shown, falling
				// back to a generic failure text when that is empty.
				if (App.schoolType == App.SchoolType.TJDX
						&& !TextUtils.isEmpty(ResponseError.getRemark())) {
					showLoginMsg(ResponseError.getRemark());
				} else {
					if (TextUtils.isEmpty(ResponseError.getErrorInfo())) {
						showLoginMsg("登录失败");
					} else {
						showLoginMsg(ResponseError.getErrorInfo());
					}
				}

				// Restores the button that login() disabled, so the user can retry.
				mLoginBtn.setText("登  录");
				mLoginBtn.setClickable(true);
				break;
			case 1: // 登录成功
				mLoginBtn.setText("登录成功");
				loginSuccess();
				break;
			case 2:
				ToastUtil.toast(BasicLoginActivity.this, (String) msg.obj);
				// Resets the label set to an in-progress text by activate().
				mActivateBtn.setText("激     活");
				break;
			case 3: // 需要激活
				gotoActive();
				break;
			case 4: // 激活失败
				mHint.setText("激活失败");
				mActivateBtn.setText("激     活");
				break;
			case 5: // 激活成功
				mHint.setText("激活成功");
				loginSuccess();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the window pans rather than resizes when the keyboard
		// opens over the form.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);

		mLoginControler = LoginControler
				.getInstance(getApplicationContext());
		// Must happen before initView, because the later login and activation calls report back
		// only through registered handlers.
		mLoginControler.addHandler(mHandler);

		initView();
		registerNet();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here: backAction first closes an open hint page or leaves
		// activation mode, and only when it did neither is the activity finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!backAction()) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the handler stops results from arriving at a destroyed activity; the receiver
		// is unregistered to pair with registerNet.
		mLoginControler.removeHandler(mHandler);
		mLoginControler = null;
		unregisterReceiver(mNetworkStateReceiver);
	}

	/**
	 * 进入激活流程
	 */
	protected void gotoActive() {
		// Re-enables the login button disabled during the request before swapping to the
		// activation form.
		mLoginBtn.setText("登  录");
		mLoginBtn.setClickable(true);
		showActivateView();
	}

	/**
	 * 点击返回触发逻辑
	 */
	protected boolean backAction() {
		// An open hint page takes priority over activation mode, so one back press closes only the
		// innermost layer.
		if (loginWebView.getVisibility() == View.VISIBLE
				|| activeWebView.getVisibility() == View.VISIBLE) {
			hideWebview();
			return true;
		} else if (isActiving) {
			showLoginView();
			return true;
		}
		return false;
	}

	/**
	 * 登录成功后跳转
	 */
	protected void loginSuccess() {
		Intent loginIntent = new Intent(this, MainActivity.class);
		startActivity(loginIntent);
		finish();
	}

	protected void initData() {

		// The order matters: listeners are attached before initLogin fills the fields, so the
		// username watcher fires during that fill.
		initLoginInfo();

		// Each page is loaded once here; the hint link later only toggles which one is visible.
		loginWebView.loadDataWithBaseURL(null, getHintQuestions(false), null,
				"UTF-8", null);
		activeWebView.loadDataWithBaseURL(null, getHintQuestions(true), null,
				"utf-8", null);
		setListener();
		initLogin();
	}

	/**
	 * 学校是否支持试用功能。 继承过程中可根据需求进行修改
	 * 
	 * @return
	 */
	protected boolean isSupportTrial() {
		return App.schoolType == App.SchoolType.ZSDX;
	}

	/**
	 * 登录界面逻辑初始化
	 */
	protected void initLogin() {
		showLoginView(true);
		// The package name must appear in the all_school_url array, because its position selects
		// the matching entry in the all_school list.
		String[] urlArray = getResources().getStringArray(R.array.all_school_url);
		List<String> urlList = Arrays.asList(urlArray);
		int index = urlList.indexOf(getPackageName());
		chooseSchool(index, false);
	}

	/**
	 * 更换标题栏学校名称
	 * 
	 * @param schoolName
	 */
	protected void updateSchooleName(String schoolName) {
		// The left title element uses one style while the login form is showing and another in
		// activation mode or while a hint page is open.
		TitleBarStyle titleBarStyle = new TitleBarStyle(schoolName + "  登录");
		if (isLoginViewShow()) {
			titleBarStyle.leftElementStyle = 5;
		} else {
			titleBarStyle.leftElementStyle = 4;
		}
		titleBar.updateTitleBar(titleBarStyle);
	}

	/**
	 * 登录界面的其它有效内容是否显示
	 * 
	 * @return
	 */
	protected boolean isLoginViewShow() {
		// True only when the main content is visible and the form is in login mode, not activation
		// mode.
		if (loginContent.getVisibility() == View.VISIBLE && !isActiving) {
			return true;
		}
		return false;
	}

	/**
	 * 显示登录、隐藏学校选择窗口
	 * 
	 * @param isChooseSchoolContainer
	 *            true显示登录 false显示学校选择
	 */
	protected void showLoginView(boolean isChooseSchoolContainer) {
		// The two containers always take opposite visibilities, so exactly one of them is shown.
		mChooseSchoolContainer
				.setVisibility(isChooseSchoolContainer ? View.GONE
						: View.VISIBLE);
		mLoginContainer.setVisibility(isChooseSchoolContainer ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * 登录窗口点击学校选择后发生的动作
	 * 
	 * @param index
	 * @param isShowLogin
	 */
	protected void chooseSchool(int index, boolean isShowLogin) {
		// The same index is used for the school list and for the school's login info, which ties
		// both to the position found in initLogin.
		mSchool = (School) SchoolUtil.getSchoolList(this, R.array.all_school).get(index);
		School.UserLoginInfo loginInfo = mSchool.getLoginInfo(index);
		// Stores the selected school's address globally before the credentials are filled.
		App.setCollegeUrl(loginInfo.getUrl());
		setNameAndPwd(loginInfo);
		updateSchooleName(mSchool.getSchoolName());
	}

	/**
	 * 布局初始化
	 */
	protected void initView() {
		setContentView(R.layout.login);
		findView();
		initData();
	}

	/**
	 * 登录信息初始化
	 */
	private void initLoginInfo() {
		// When the build does not allow editing, the fields stay filled but cannot be changed.
		if (!AppBuildConfig.LOGIN_INFO_EDITABLE) {
			mUserName.setEnabled(false);
			mPassword.setEnabled(false);
		}
		showLoginMsg("");
	}

	/**
	 * 获取登录和激活布局中的控件
	 */
	protected void findView() {

		mLoginContainer = (RelativeLayout) findViewById(R.id.login_parent);
		titleBar = (TitleBar) findViewById(R.id.login_titlebar);

		mUserName = (EditText) findViewById(R.id.login_content_id1);
		passwordContainer = (RelativeLayout) this
				.findViewById(R.id.login_password_container);
		mPasswordSwitch = (ImageView) findViewById(R.id.password_switch);
		mPassword = (EditText) findViewById(R.id.login_content_id2);
		mHint = (TextView) findViewById(R.id.hint_textview);
		mLoginFailedMsg = (TextView) findViewById(R.id.error_msg);
		mLoginBtn = (Button) findViewById(R.id.login_content_enter);

		mActivateCode = (EditText) findViewById(R.id.et_login_activatecode);
		mActivateBtn = (Button) findViewById(R.id.bt_login_activatecode);

		mTryBtn = (TextView) this.findViewById(R.id.bt_activate_try);

		mChooseSchoolContainer = (LinearLayout) findViewById(R.id.choose_school_container);
		mChooseSchoolListview = (ListView) findViewById(R.id.choose_school_listview);

		hintText = (TextView) findViewById(R.id.login_hint);
		loginContent = (LinearLayout) findViewById(R.id.login_content);
		loginWebView = (WebView) findViewById(R.id.login_hint_content);
		activeWebView = (WebView) findViewById(R.id.active_hint_content);
	}

	/**
	 * The empty string is used to clear a previous error.
	 */
	private void showLoginMsg(String str) {
		mLoginFailedMsg.setText(str);
	}

	/**
	 * 显示激活界面
	 */
	private void showActivateView() {
		// The flag is set before the title refresh so that updateSchooleName picks the non-login
		// style.
		this.isActiving = true;
		mUserName.setVisibility(View.GONE);
		passwordContainer.setVisibility(View.GONE);
		mLoginFailedMsg.setVisibility(View.GONE);
		mLoginBtn.setVisibility(View.GONE);

		mActivateCode.setVisibility(View.VISIBLE);
		mActivateBtn.setVisibility(View.VISIBLE);
		mHint.setVisibility(View.VISIBLE);
		// The trial button becomes visible only for schools that support trial, but it is made
		// clickable in every case; setListener had left it non-clickable.
		if (isSupportTrial()) {
			mTryBtn.setVisibility(View.VISIBLE);
		}
		mTryBtn.setTextColor(getResources().getColor(R.color.black));
		mTryBtn.setClickable(true);

		hintText.setText("获取激活码");
		updateSchooleName(mSchool.getSchoolName());
	}

	/**
	 * 显示登录界面
	 */
	private void showLoginView() {
		// Resets the activation flag and restores every login control that showActivateView hid.
		this.isActiving = false;
		mUserName.setVisibility(View.VISIBLE);
		passwordContainer.setVisibility(View.VISIBLE);
		mLoginFailedMsg.setVisibility(View.VISIBLE);
		mLoginBtn.setVisibility(View.VISIBLE);

		mActivateCode.setVisibility(View.GONE);
		mActivateBtn.setVisibility(View.GONE);
		mHint.setVisibility(View.GONE);
		mTryBtn.setVisibility(View.GONE);

		hintText.setText("登录不了？");
		updateSchooleName(mSchool.getSchoolName());
	}

	/**
	 * 注册网络监听
	 */
	private void registerNet() {
		mNetworkStateReceiver = new NetworkStateReceiver();
		IntentFilter m_NetworkActionFilter = new IntentFilter();
		m_NetworkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// isNetError reads its state from this receiver, so login and activate rely on it being
		// registered.
		registerReceiver(mNetworkStateReceiver, m_NetworkActionFilter);
	}

	/**
	 * 设置activity监听
	 */
	private void setListener() {

		mUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Any username edit clears the password; setNameAndPwd therefore sets the name before
			// the password, or the filled password would be wiped.
			@Override
			public void afterTextChanged(Editable s) {
				mPassword.setText("");
			}
		});

		// 选择密码是否可见
		mPasswordSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty password the switch does nothing, so the icon and the mode change
				// only when there is text.
				if (!mPassword.getText().toString().equals("")) {
					passwordSwitch(!isHidePassword);
				}
			}
		});

		// 登录
		mLoginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});

		// 点击激活
		mActivateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activate();
			}
		});

		// 试用，直接进入主界面
		mTryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginSuccess();
			}
		});

		// Hides the form and shows the hint page for the current mode; in activation mode the
		// trial button is hidden too, and hideWebview brings it back.
		hintText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isActiving) {
					loginContent.setVisibility(View.GONE);
					loginWebView.setVisibility(View.VISIBLE);
					hintText.setVisibility(View.GONE);
					updateSchooleName(mSchool.getSchoolName());
				} else {
					loginContent.setVisibility(View.GONE);
					activeWebView.setVisibility(View.VISIBLE);
					hintText.setVisibility(View.GONE);
					mTryBtn.setVisibility(View.GONE);
					updateSchooleName(mSchool.getSchoolName());
				}
			}
		});

		titleBar.setElementPressedListener(new TitleBar.ElementPressedListener() {

			@Override
			public void rightPressed() {
			}

			@Override
			public void leftPressed() {
				// The return value is ignored, so on the plain login form the title bar's left
				// button does nothing, unlike the back key.
				backAction();
			}

			@Override
			public void dropPressed() {
			}

			@Override
			public void editChanged(CharSequence str) {
			}

			@Override
			public void centerPressed() {
			}

		});

		// 是否展示试用功能的相关操作
		mTryBtn.setClickable(false);
	}

	/**
	 * 密码显示方式的选择
	 * 
	 * @param isHide
	 *            true为隐藏 false为显示
	 */
	protected void passwordSwitch(boolean isHide) {
		if (isHide) {
			mPasswordSwitch
					.setImageResource(R.drawable.check_password_unselect);
			mPassword
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		} else {
			mPasswordSwitch.setImageResource(R.drawable.check_password_select);
			mPassword
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		}
		// Moves the cursor back to the end of the text after the transformation changes.
		mPassword.setSelection(mPassword.getText().length());
		isHidePassword = isHide;
		mPassword.postInvalidate();
	}

	private void hideWebview() {
		loginContent.setVisibility(View.VISIBLE);
		loginWebView.setVisibility(View.GONE);
		activeWebView.setVisibility(View.GONE);
		// 是否显示直接进入功能
		if (isActiving && isSupportTrial()) {
			mTryBtn.setVisibility(View.VISIBLE);
		}
		hintText.setVisibility(View.VISIBLE);
		updateSchooleName(mSchool.getSchoolName());
	}

	/**
	 * Reads the raw question page for the given mode and joins the lines without separators, so
	 * the lines "<p>a</p>" and "<p>b</p>" become "<p>a</p><p>b</p>". If reading throws, it returns
	 * null.
	 */
	private String getHintQuestions(boolean isActiving) {
		String tHintContent = null;
		InputStream tInputStream = getResources().openRawResource(
				isActiving ? R.raw.active_question : R.raw.login_question);
		try {
			BufferedReader tBufferedReader = new BufferedReader(
					new InputStreamReader(tInputStream, "UTF-8"));

			StringBuffer tStringBuffer = new StringBuffer();

			String line;
			while ((line = tBufferedReader.readLine()) != null) {
				tStringBuffer.append(line);
			}

			tHintContent = tStringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tHintContent;
	}

	private void activate() {
		// The checks run in order (network, order info, then a non-empty trimmed code), and the
		// first one that fails shows its message and stops.
		if (isNetError()) {
			showTipsDialog("网络不可用，请连接网络后再尝试...");
			return;
		}
		payInfo = App.getPayInfo();
		if (payInfo == null) {
			showTipsDialog("缺少订单信息，请稍后尝试...");
			return;
		}
		String vActivateCode = mActivateCode.getText().toString().trim();
		if (TextUtils.isEmpty(vActivateCode)) {
			TipsViewManager.showShortTips(this, "请输入激活码");
			return;
		}
		mActivateBtn.setText("正在激活...");

		Bundle bundle = initBundle(vActivateCode);
		// The outcome comes back through handler cases 2, 4 or 5, which reset the button label or
		// move on.
		mLoginControler.activateCode(bundle);

	}

	/**
	 * 是否无网络连接
	 * 
	 * @return
	 */
	private boolean isNetError() {
		// A network state of 0 counts as no connection.
		return mNetworkStateReceiver.getNetworkState() == 0;
	}

	private void login() {
		// Disabled first so repeated taps cannot send duplicate requests; each early exit below
		// re-enables it, and after a request the failure message (case 0) does.
		mLoginBtn.setClickable(false);
		if (isNetError()) {
			showTipsDialog("网络不可用，请连接网络后再尝试...");
			mLoginBtn.setClickable(true);
			return;
		}

		showLoginMsg("");

		String tUserName = mUserName.getText().toString().trim();

		String tPassword = mPassword.getText().toString().trim();
		
		if (TextUtils.isEmpty(tUserName)) {
			showLoginMsg(getString(R.string.login_msg));
			mLoginBtn.setClickable(true);
		} else if (TextUtils.isEmpty(tPassword)) {
			mLoginBtn.setClickable(true);
			showLoginMsg("请输入密码");
		} else if (tUserName.equals("W100000000000001")) {
			showLoginMsg("该帐号已停用，请使用弘成帐号登录。详情请联系学习中心。");
			mLoginBtn.setClickable(true);
		} else {
			mLoginBtn.setText("正在登录...");
			mLoginControler.login(tUserName, tPassword);
		}
	}

	protected void setNameAndPwd(School.UserLoginInfo loginInfo) {
		// Cached credentials take precedence; the school's default login is used only when both
		// cached values are empty and the build enables defaults.
		String userName = GlobalCache.getString("LOGIN_ID", "");
		String password = GlobalCache.getString("LOGIN_PWD", "");

		if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)
				&& AppBuildConfig.LOGIN_INFO_DEFAULT) {
			userName = loginInfo.getUserName();
			password = loginInfo.getPassWord();
		}

		mUserName.setText(userName);
		mPassword.setText(password);
	}

	private void showTipsDialog(String msg) {
		DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.setMessage(msg);
		dialogUtil.setPositiveButton("关闭");
		// The single close button cancels the dialog; the cancel callback does nothing extra.
		dialogUtil.setDialogListener(new DialogListener() {

			@Override
			public void positive(Dialog dialog) {
				dialog.cancel();
			}

			@Override
			public void cancel(Dialog dialog) {

			}
		});

		dialogUtil.showDialog();
	}

	protected Bundle initBundle(String vActivateCode) {
		// Uses the payInfo stored by activate(); the product name fills both OrderContent and
		// ProductName, and all times are in milliseconds.
		Bundle bundle = new Bundle();
		bundle.putString("OrderContent", payInfo.getProductName());
		bundle.putInt("ProductId", payInfo.getProductId());
		bundle.putString("ProductName", payInfo.getProductName());
		bundle.putString("ActivateCode", vActivateCode);
		bundle.putLong("OrderTime", getCurrentDate());
		bundle.putLong("PublishedTime", OrderUtil.getPublishedTime());
		bundle.putLong("ExpiredTime", OrderUtil.getExpiredTime());
		bundle.putInt("FeeId", payInfo.getFeeId());
		return bundle;
	}
	
	/**
	 * Protected so a subclass can supply a different order time to initBundle.
	 */
	protected long getCurrentDate(){
		return System.currentTimeMillis();
	}
}
