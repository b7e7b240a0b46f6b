/*
 * Binds a third-party account to a password account. The third-party type and id come in as intent
 * extras from PeixunLoginActivity. The inherited login press calls loginOperation, which shows a
 * progress dialog and sends the entered credentials with those extras through mLoginLogic. The
 * outcome arrives as a message in handleStateMessage: success opens SchoolActivity, failure
 * restores the button. The title-bar back arrow and the back key both return to
 * PeixunLoginActivity and close this screen.
 */
package elearning.qsxt.train.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import edu.www.qsxt.train.R;

import elearning.qsxt.train.ui.common.dialog.DialogUtils;
import utils.base.util.dialog.ProgressDialog;
import elearning.common.titlebar.DefaultTitlebarLPressedListener;

/**
 * 将第三方账号绑定到青书账号
 */
public class AddAuthorizeActivity extends AbstractLoginActivity {
	
	/** 加载框*/
    public ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the base getTitleName already returns this text during
		// base setup.
		TITLE = "绑定青书账号";
		super.onCreate(savedInstanceState);
		
		titleBar.setElementPressedListener(new DefaultTitlebarLPressedListener() {

			@Override
			public void leftPressed() {
				Intent intentReturn = new Intent(AddAuthorizeActivity.this,PeixunLoginActivity.class);
				startActivity(intentReturn);
				finish();
			}
		});
	}
	
	@Override
	public void initData() {
		super.initData();
		// Runs after the base initData and replaces the default button label.
		mLoginBtn.setText("绑  定");
	}

	@Override
	public void loginOperation(String studentId, String password) {
		super.loginOperation(studentId, password);
		mProgressDialog = DialogUtils.showProgressDialog(this, "正在绑定，请稍等...");
		Bundle params = new Bundle();
		params.putString("studentId", studentId);
		params.putString("password", password);
		// Reads the extras set by PeixunLoginActivity; a missing authType gives 0, and a missing
		// authId gives null. The name, display name and photo fields are sent as empty strings.
		params.putInt("authType", getIntent().getIntExtra("authType", 0));
		params.putString("authId", getIntent().getStringExtra("authId"));
		params.putString("name", "");
		params.putString("displayName", "");
		params.putString("photoUrl", "");
		// Returns without a result; the outcome comes back later as a message in
		// handleStateMessage.
		mLoginLogic.addAuthorizeInfo(params);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		Intent intent = null;
		switch (msg.what) {
		// 绑定成功
		case 20481:
			// The dialog is dismissed only if it exists and is still showing, so a dialog closed
			// earlier is not touched.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismissWithSuccess("绑定成功");
    		}
			mLoginBtn.setText("登录成功");
			intent = new Intent(this,SchoolActivity.class);
			startActivity(intent);
			finish();
			break;
		// 绑定失败
		case 20482:
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismissWithSuccess("绑定失败");
    		}
			// Restores the label and re-enables the button that clickLoginBtn disabled, so the
			// user can try binding again.
			mLoginBtn.setText("绑  定");
			mLoginBtn.setClickable(true);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_add_authorize;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the title-bar back arrow; other keys go to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intentReturn = new Intent(this,PeixunLoginActivity.class);
			startActivity(intentReturn);
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
