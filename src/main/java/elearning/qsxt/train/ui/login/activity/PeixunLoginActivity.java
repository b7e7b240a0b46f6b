/*
 * Main login screen: account and password login plus QQ, WeChat and Weibo sign-in. A password
 * login goes through loginOperation to mLoginLogic.studentLogin. A third-party icon records
 * authType (1 Weibo, 2 WeChat, 3 QQ) and starts that SDK's authorization. QQ and Weibo return
 * through onActivityResult to listeners that pull out a user id and call thirdPartylogin, which
 * stores the id in authId and asks mLoginLogic for a third-party login. handleStateMessage turns
 * each result into a move to SchoolActivity, an error message, or the binding screen, which
 * receives authType and authId. The progress dialog, authId and the QQ and WeChat API objects are
 * static fields, so they are shared by all instances of this class.
 */
package elearning.qsxt.train.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import edu.www.qsxt.train.R;

import utils.main.connection.http.ResponseError;
import utils.main.util.cache.UserCache;
import elearning.qsxt.train.ui.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.ui.common.dialog.DialogUtils;
import utils.base.util.dialog.ProgressDialog;

import org.json.JSONObject;

/**
 * 培训登录页
 */
public class PeixunLoginActivity  extends AbstractLoginActivity {

	public ImageView logoView;
	public LinearLayout thirdPartySofa;
	public ImageView qqView;
	public ImageView weixinView;
	public ImageView xinlanView;
	
	/** 加载框*/
    public static ProgressDialog mProgressDialog;
    /** 第三方登录类型：1 微博，2 微信，3 QQ*/
    private int authType;
    /**
     * Static; thirdPartylogin writes it, and the unbound-account branch forwards it to
     * AddAuthorizeActivity.
     */
    private static String authId;
	/** 高级权限对象 */
	private AuthInfo mAuthInfo;
	/**
	 * Created in loginWithWeibo; onActivityResult passes it results only when it exists and
	 * authType is 1.
	 */
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	public static Tencent mTencent;
	private String scope;
	public static IWXAPI mWeixinAPI;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initView(){
		super.initView();
		logoView = (ImageView) findViewById(R.id.logo);
		thirdPartySofa = (LinearLayout) findViewById(R.id.third_party);
		qqView = (ImageView) findViewById(R.id.qq);
		weixinView = (ImageView) findViewById(R.id.weixin);
		xinlanView = (ImageView) findViewById(R.id.xinlan);
	}
	
	@Override
	public void initData() {
		super.initData();
		qqView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authType = 3;
				loginWithQQ();
			}
		});
		weixinView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authType = 2;
				loginWithWeixin();
			}
		});
		xinlanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				authType = 1;
				loginWithWeibo();
			}
		});
	}
	
	/**
	 * QQ result handler. The id is read from the "openid" key of a JSONObject, and any exception
	 * leaves it null, which shows the failure text. Login continues only while the progress dialog
	 * is still showing. The error and cancel callbacks do nothing.
	 */
	IUiListener loginListener = new IUiListener() {

		@Override
		public void onComplete(Object arg0) {
			String unid = null;
			try {
				unid = ((JSONObject) arg0).getString("openid");
			} catch (Exception e) {
				
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				if (unid == null) {
		    		mProgressDialog.dismissWithSuccess("授权失败");
		    	} else {
		    		mProgressDialog.dismissWithSuccess("授权成功");
		    		thirdPartylogin(unid);
		    	}
    		}
		}

		@Override
		public void onError(UiError arg0) {

		}

		@Override
		public void onCancel() {

		}
	};
	
	private void loginWithQQ() {
		mProgressDialog = DialogUtils.showProgressDialog(this, "正在授权，请稍等...");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// The login is started only when the Tencent instance has no valid session.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, scope, loginListener);
		}
	}
	
	/**
	 * 微博登录
	 */
	protected void loginWithWeibo() {
		mProgressDialog = DialogUtils.showProgressDialog(this, "正在授权，请稍等...");
		// Passes the app key, the OAuth redirect URL and a comma-separated scope list to the Weibo
		// SDK.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
		mSsoHandler.authorize(new AuthListener());
	}
	
	/**
	 * 微信登录
	 */
	protected void loginWithWeixin() {
		// Created once and kept in a static field, so later taps reuse the same API object.
		if(mWeixinAPI == null){
			mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		}
		// Without WeChat installed, only a toast is shown: no dialog opens and no request is sent.
		if (!mWeixinAPI.isWXAppInstalled()) {
			Toast.makeText(this, "没有安装微信", Toast.LENGTH_LONG).show();
		}else{
			mProgressDialog = DialogUtils.showProgressDialog(this, "正在授权，请稍等...");
			// The app is registered before the auth request is sent; the request asks for the
			// "snsapi_userinfo" scope and carries a fixed state string.
			mWeixinAPI.registerApp("YOUR_WEIXIN_APP_ID");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_qsxt";
			mWeixinAPI.sendReq(req);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// authType decides which SDK receives the result: 3 goes to Tencent with loginListener and
		// 1 goes to the Weibo SsoHandler. Other values pass nothing on.
		if (authType == 3) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		if (authType == 1) {
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	public void loginOperation(String studentId, String password) {
		super.loginOperation(studentId, password);
		// Starts the password login; the result returns to handleStateMessage.
		mLoginLogic.studentLogin(studentId, password);
	}
	
	/**
	 * Dismisses the static dialog, if it is showing, with either the WeChat success text or the
	 * retry text. It refers to the dialog through the class name, so it works on whichever
	 * instance last set the dialog.
	 */
	public void hideProgressDialog(boolean isSuccess) {
		if (PeixunLoginActivity.mProgressDialog != null && PeixunLoginActivity.mProgressDialog.isShowing()) {
    		if (isSuccess) {
    			PeixunLoginActivity.mProgressDialog.dismissWithSuccess("微信授权成功");
    		} else {
    			PeixunLoginActivity.mProgressDialog.dismissWithSuccess("授权失败，请重试");
    		}
		}
	}
	
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Parses the returned bundle into a token; only a valid session uses its uid for
			// thirdPartylogin, and an invalid one shows the retry text.
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
    	    		mProgressDialog.dismissWithSuccess("授权成功");
    	    	}
				thirdPartylogin(mAccessToken.getUid());
			} else {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismissWithSuccess("授权失败，请重试");
    	    	}
			}
			
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException arg0) {

		}
	}
	
	/**
	 * 第三方登录
	 */
	public void thirdPartylogin(String unid) {
		// Replaces the static dialog with a new one, so the result handlers below dismiss this
		// login dialog and not the earlier authorization dialog.
		mProgressDialog = DialogUtils.showProgressDialog(this, "正在登录，请稍等...");
		PeixunLoginActivity.authId = unid;
		mLoginLogic.thirdPartyLogin(authType,unid);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		Intent intent = null;
		switch (msg.what) {
		// 账号登录成功
		case 20483:
			mLoginBtn.setText("登录成功");
			// Stores a "forceLogin" flag of true in UserCache; only this password-login success
			// branch sets it.
			UserCache.cacheBoolean("forceLogin",true);
			startActivity(new Intent(this, SchoolActivity.class));
			finish();
			break;
		// 账号登录失败
		case 20484:
			// A network status of 0 gets the no-connection message first. Otherwise the server's
			// error text from ResponseError is shown when it is non-null and non-empty, and the
			// generic failure text when it is not.
			int curNet = ConnectionChangedReceiver.getNetStatus(this);
			if (curNet == 0) {
				showLoginMsg("当前无网络连接，请检查网络是否连接");
			} else if (ResponseError.getErrorInfo() != null && !ResponseError.getErrorInfo().equals("")) {
				showLoginMsg(ResponseError.getErrorInfo());
			} else {
				showLoginMsg("登录失败");
			}
			
			mLoginBtn.setText("登  录");
			// Restores the label and re-enables the button that clickLoginBtn disabled.
			mLoginBtn.setClickable(true);
			
			break;
		// 第三方登录成功
		case 20485:
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismissWithSuccess("登录成功");
    	    }
			intent = new Intent(this,SchoolActivity.class);
			startActivity(intent);
			finish();
			break;
		// 第三方账号尚未绑定
		case 20486:
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismissWithSuccess("尚未绑定，请先进行绑定");
    	    }
			intent = new Intent(this,AddAuthorizeActivity.class);
			// Passes the provider type and the id saved by thirdPartylogin, which
			// AddAuthorizeActivity reads back as its intent extras.
			intent.putExtra("authType", authType);
			intent.putExtra("authId", authId);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Gives the base activity a transparent colour resource as its notification background.
	 */
	@Override
	protected int getNotificationBg() {
		return R.color.transparent;
	}

}
