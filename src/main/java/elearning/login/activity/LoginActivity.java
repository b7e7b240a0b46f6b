/*
 * Login screen that collects an account and password, checks that neither is empty, and passes
 * them in a Bundle to the ILoginLogic obtained in initLogics. The logic reports back through
 * handleStateMessage. On success it refreshes check-in times, opens MainActivity and closes this
 * screen. On failure it shows an error and re-enables the button. From a valid tap until one of
 * those outcomes, the login button stays unclickable.
 */
package elearning.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import base.common.framwork.activity.extend.BasicActivity;

import edu.www.xndx.R;

import elearning.MainActivity;
import elearning.common.App;
import elearning.course.util.CheckInTimesUtil;
import elearning.login.logic.ILoginLogic;

import utils.main.connection.http.ResponseError;

public class LoginActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Looked up by interface in initLogics; userLogin is called on it for every attempt that
     * passes the empty-field checks.
     */
    public ILoginLogic mLoginLogic;

    protected EditText mUserName;
    protected EditText mPassword;
    protected ImageView mPasswordSwitch;
    /**
     * Tracks whether the password is masked. It starts true, onClick passes its negation to
     * passwordSwitch, and passwordSwitch stores the new value.
     */
    protected boolean isHidePassword = true;
    protected Button mLoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    protected void initTitleBar() {

    }

    public void initView() {
        mUserName = (EditText) findViewById(R.id.login_name);
        mPassword = (EditText) findViewById(R.id.login_password);
        mPasswordSwitch = (ImageView) findViewById(R.id.password_switch);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
    }

    public void initEvent() {
        mPasswordSwitch.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
    }

    public void showLoginMsg(String message) {
        showToast(message);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initLogics() {
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            passwordLogin();
        } else if (v == mPasswordSwitch) {
            passwordSwitch(!isHidePassword);
        }
    }

    /**
     * Disables the button before reading the fields so repeated taps cannot start a second
     * request. The trimmed values are checked in order, so an empty account is reported even when
     * the password is also empty, and each validation error re-enables the button.
     */
    protected void passwordLogin() {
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
            // On this path the button stays disabled; only the failure message re-enables it, and
            // success closes the screen.
            loginOperation(studentId, password);
        }
    }

    /**
     * LoginLogic.userLogin reads only LoginId and Password from the bundle; the college value is
     * also stored globally in App before the request starts.
     */
    public void loginOperation(String studentId, String password) {
        mLoginBtn.setText("正在登录...");
        Bundle bundle = new Bundle();
        bundle.putString("LoginId", studentId);
        bundle.putString("Password", password);
        String collegeUrl = "edu.www.xndx";
        bundle.putString("CollegeUrl", collegeUrl);
        App.setCollegeUrl(collegeUrl);
        mLoginLogic.userLogin(bundle);
    }

    /**
     * A true value masks the text and a false value shows it. The selection is moved to the end so
     * the cursor sits after the last character once the display changes.
     */
    protected void passwordSwitch(boolean isHidePassword) {
        if (isHidePassword) {
            mPasswordSwitch.setImageResource(R.drawable.check_password_unselect);
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {

            mPasswordSwitch.setImageResource(R.drawable.check_password_select);
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        mPassword.setSelection(mPassword.getText().length());
        this.isHidePassword = isHidePassword;
        mPassword.postInvalidate();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            // login succeeded
            case 4097:
                mLoginBtn.setText("登录");
                loginSuccess();
                break;

            // login failed
            case 4098:
                // Failure text is chosen in priority order: no network, then the ResponseError
                // remark when it is not empty, then a generic failure message.
                if (isNetworkError()) {
                    showLoginMsg("当前无网络连接，请检查网络是否连接");
                } else {
                    if (TextUtils.isEmpty(ResponseError.getRemark())) {
                        showLoginMsg("登录失败");
                    } else {
                        showLoginMsg(ResponseError.getRemark());
                    }
                }
                mLoginBtn.setText("登录");
                mLoginBtn.setClickable(true);
                break;

            default:
                break;
        }
    }

    private void loginSuccess() {
        // 获取信息里面的课程签到次数的最新信息
        CheckInTimesUtil.updateTeacherCheckInTimes(this);
        // MainActivity is started after the check-in refresh call, and finish removes the login
        // screen so back does not return to it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
