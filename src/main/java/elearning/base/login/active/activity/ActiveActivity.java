/*
 * Runs the screen where a user enters an activation code and hands it to the shared
 * LoginControler. activate() checks the network, the pay info from App and the typed code, then
 * builds a Bundle in initBundle from PayInfo and OrderUtil times. The controller answers through
 * mHandler, which is added in onCreate and removed in onDestroy. A second view state shows local
 * HTML help in a WebView. Back and finish() leave that state before closing, and closing returns
 * result 1010 with the hasActived flag.
 */
package elearning.base.login.active.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

import elearning.base.login.logic.LoginControler;
import elearning.base.payments.model.PayInfo;
import elearning.base.payments.page.PayInfoPage;
import elearning.base.payments.util.OrderUtil;
import elearning.common.App;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.titlebar.TitleBar;
import elearning.common.titlebar.TitleBarStyle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import utils.main.util.ToastUtil;
import utils.main.util.dialog.DialogListener;
import utils.main.util.dialog.DialogUtil;
import utils.main.util.tips.TipsViewManager;

/**
 * 激活界面
 * 
 */
public class ActiveActivity extends Activity implements View.OnClickListener
{

	/** 标题栏 */
	private TitleBar mTitleBar;

	/** 输入激活码的登录框 */
	private LinearLayout loginContent;

	/** 激活码 */
	private EditText mActiveCode;

	/** 错误信息显示 */
	private TextView mErrorMsg;

	/** 按钮 */
	private Button mActiveBtn, mTryBtn;

	/** 电话号码 */
	private TextView mPhone;

	/**
	 * 如何激活说明框
	 */
	private WebView activeWebView;

	/**
	 * 网络改变监听器
	 */
	private NetworkReceiver mNetworkReceiver;

	/**
	 * Only the success message sets this; finish() copies it into the result intent as the
	 * "hasActived" extra.
	 */
	private boolean hasActived = false;

	/**
	 * Controller对象
	 */
	private LoginControler mLoginControler;

	/**
	 * activate() fetches this fresh from App before each request, and initBundle reads it, so it
	 * is non-null whenever initBundle runs.
	 */
	private PayInfo payInfo;

	/** 事件处理Handler */
	private Handler mHandler = new Handler()
	{
		// Handles messages the controller posts after addHandler in onCreate. Codes 2 and 4 show
		// failure and restore the button label that activate() changed to "正在激活...", while code 5
		// marks success, closes, and calls skipToCoursePage.
		public void handleMessage(android.os.Message msg)
		{

			switch (msg.what)
			{
			case 2:
			{
				// Code 2 shows the string carried in obj when one is present, and otherwise a
				// generic failure text.
				mErrorMsg.setText(msg.obj == null ? "激活失败" : (String) msg.obj);
				mActiveBtn.setText("激     活");
				break;
			}
			case 4:
			{

				mErrorMsg.setText("激活失败");
				mActiveBtn.setText("激     活");
				break;
			}
			case 5:
			{
				mErrorMsg.setText("激活成功");
				ToastUtil.toast(ActiveActivity.this, "激活成功");
				// This is set before finish() because finish() reads the flag into the result it
				// returns.
				hasActived = true;
				finish();
				skipToCoursePage();
			}
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The controller is a shared instance, so the removeHandler in onDestroy must pair with
		// this call to stop a destroyed activity from receiving messages.
		mLoginControler = LoginControler.getInstance(getApplicationContext());
		mLoginControler.addHandler(mHandler);
		initView();
		registerNet();
	}

	/**
	 * 注册Receiver
	 */
	private void registerNet()
	{
		mNetworkReceiver = new NetworkReceiver();
		IntentFilter networkActionFilter = new IntentFilter();
		networkActionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered here and unregistered in onDestroy, and activate() reads
		// network state through NetworkReceiver's static check.
		registerReceiver(mNetworkReceiver, networkActionFilter);
	}

	/**
	 * 
	 * 初始化各个组件，以及监听器。
	 * 
	 */
	private void initView()
	{
		bindView();
		initTitleBar();
		registeListener();
	}

	/**
	 * 
	 * 实例化各个组件。
	 * 
	 */
	private void bindView()
	{
		setContentView(R.layout.activity_activate);

		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		loginContent = (LinearLayout) findViewById(R.id.active_content);
		mActiveCode = (EditText) findViewById(R.id.et_login_activatecode);
		mErrorMsg = (TextView) findViewById(R.id.hint_textview);

		mActiveBtn = (Button) findViewById(R.id.bt_activate);

		mTryBtn = (Button) findViewById(R.id.bt_activate_try);
		mPhone = (TextView) findViewById(R.id.active_phone);

		activeWebView = (WebView) findViewById(R.id.active_hint_content);
		activeWebView.loadDataWithBaseURL(null, getHintQuestions(), null, "utf-8", null);
	}

	/**
	 * 
	 * 读取本地HTML中的激活码教程，读取失败时返回null。
	 * 
	 */
	private String getHintQuestions()
	{
		// This stays null if reading throws. Lines are appended without their line breaks, so text
		// split across lines is joined directly.
		String s = null;
		InputStream tInputStream = getResources().openRawResource(R.raw.active_question);
		BufferedReader tBufferedReader;
		try
		{
			tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream, "UTF-8"));
			StringBuffer tStringBuffer = new StringBuffer();
			String tLineString = null;
			while ((tLineString = tBufferedReader.readLine()) != null)
			{
				tStringBuffer.append(tLineString);
			}
			s = tStringBuffer.toString();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return s;
	}

	/**
	 * 
	 * 初始化标题栏。
	 * 
	 */
	private void initTitleBar()
	{
		mTitleBar.updateTitleBar(new TitleBarStyle("激活"));
	}

	/**
	 * 
	 * 注册监听器。
	 */
	private void registeListener()
	{
		mTitleBar.setElementPressedListener(new TitleBar.ElementPressedListener()
		{

			@Override
			public void rightPressed()
			{

			}

			@Override
			public void leftPressed()
			{
				finish();// 返回
			}

			@Override
			public void dropPressed()
			{

			}

			@Override
			public void editChanged(CharSequence s)
			{

			}

			@Override
			public void centerPressed()
			{

			}
		});

		mActiveBtn.setOnClickListener(this);
		mTryBtn.setOnClickListener(this);
		mPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (mActiveBtn == v)
		{
			activate();
		} else if (v == mTryBtn)
		{//稍后尝试
			finish();
		} else if (v == mPhone)
		{//如何激活？
			// This switches to the help state; finish() and onKeyDown detect it by the WebView's
			// visibility and restore the form instead of closing.
			loginContent.setVisibility(View.GONE);
			activeWebView.setVisibility(View.VISIBLE);
			mPhone.setVisibility(View.GONE);
		}
	}

	/**
	 * 激活
	 */
	private void activate()
	{
		// The checks run in order: network, pay info, then empty code. Each failure shows a tip
		// and returns before the button label changes.
		if (!NetworkReceiver.isNetworkAvailable())
		{
			showTipsDialog("网络不可用，请连接网络后再尝试...");
			return;
		}
		payInfo = App.getPayInfo();
		if (payInfo == null)
		{
			showTipsDialog("缺少订单信息，请稍后尝试...");
			return;
		}
		String activateCode = mActiveCode.getText().toString().trim();
		if (TextUtils.isEmpty(activateCode))
		{
			TipsViewManager.showShortTips(this, "请输入激活码");
			return;
		}
		// Only the handler's failure messages set the label back; success closes the screen
		// instead.
		mActiveBtn.setText("正在激活...");
		Bundle bundle = initBundle(activateCode);
		mLoginControler.activateCode(bundle);
	}

	/**
	 * 显示只带关闭按钮的提示对话框。
	 */
	private void showTipsDialog(String msg)
	{
		DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.setMessage(msg);
		dialogUtil.setPositiveButton("关闭");
		dialogUtil.setDialogListener(new DialogListener()
		{

			@Override
			public void positive(Dialog dialog)
			{
				dialog.cancel();
			}

			@Override
			public void cancel(Dialog dialog)
			{

			}
		});
		dialogUtil.showDialog();
	}

	@Override
	public void finish()
	{
		// While help is shown, finish() only returns to the input form, so the title-bar back, the
		// try button and even the success message's finish() do not close the activity in that
		// state.
		if (activeWebView.getVisibility() == View.VISIBLE)
		{
			loginContent.setVisibility(View.VISIBLE);
			activeWebView.setVisibility(View.GONE);
			mPhone.setVisibility(View.VISIBLE);
		} else
		{
			Intent intent = new Intent();
			intent.putExtra("hasActived", hasActived);
			// The result is always 1010; the extra is false unless a success message arrived
			// first.
			setResult(1010, intent);
			super.finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mLoginControler.removeHandler(mHandler);
		unregisterReceiver(mNetworkReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key when it only leaves the help state.
		boolean bRet = true;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if (activeWebView.getVisibility() == View.VISIBLE)
			{
				loginContent.setVisibility(View.VISIBLE);
				activeWebView.setVisibility(View.GONE);
				mPhone.setVisibility(View.VISIBLE);
			} else
			{
				bRet = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		return bRet;
	}

	/**
	 * 
	 * 初始化bundle。
	 * 
	 */
	private Bundle initBundle(String activateCode)
	{
		Bundle bundle = new Bundle();
		// OrderContent and ProductName both carry the product name.
		bundle.putString("OrderContent", payInfo.getProductName());
		bundle.putInt("ProductId", payInfo.getProductId());
		bundle.putString("ProductName", payInfo.getProductName());
		bundle.putString("ActivateCode", activateCode);
		// This is the wall-clock time in milliseconds when the request is built; getCurrentDate is
		// protected, so a subclass can override it.
		bundle.putLong("OrderTime", getCurrentDate());
		bundle.putLong("PublishedTime", OrderUtil.getPublishedTime());
		bundle.putLong("ExpiredTime", OrderUtil.getExpiredTime());
		bundle.putInt("FeeId", payInfo.getFeeId());
		return bundle;
	}

	protected long getCurrentDate()
	{
		return System.currentTimeMillis();
	}

	protected void skipToCoursePage()
	{
		// This runs only for the ZGNY school type when activation code is not the sole pay method.
		// It goes back through PayInfoPage's static activity, which must be set for this branch.
		if (App.schoolType == App.SchoolType.ZGNY && !App.isPayMethodOnlyActivateCode())
		{
			PayInfoPage.mCustomActivity.goBackPage();
		}
	}
}
