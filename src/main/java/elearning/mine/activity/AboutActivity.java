/*
 * Shows the about screen: the installed version name read from the package manager, and two phone
 * entries that open the same call dialog when tapped. If the user confirms, the dialog places the
 * call. onCreate binds the views, then fills the version text, then attaches the click handlers,
 * so each step finds the views the step before it looked up.
 */
package elearning.mine.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import base.common.framwork.activity.extend.BasicActivity;

import edu.www.xndx.R;

import utils.base.util.dialog.CustomAlertDialog.CustomDialogListener;

public class AboutActivity extends BasicActivity implements OnClickListener {

    private TextView mVersion;

    private TextView admissionPhoneTxt; // 招生咨询电话
    private TextView complaintPhoneTxt; // 学生投诉电话

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getTitleName() {

        return "关于我们";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initLogics() {

    }

    private void initView() {
        mVersion = (TextView) findViewById(R.id.version);
        admissionPhoneTxt = (TextView) findViewById(R.id.admissionPhoneTxt); // 招生咨询电话
        complaintPhoneTxt = (TextView) findViewById(R.id.complaintPhoneTxt); // 学生投诉电话
    }

    private void initData() {
        mVersion.setText("版本: " + getVersion());
    }

    /**
     * Looks up this package's own PackageInfo with no extra flags and returns its versionName. If
     * the lookup throws NameNotFoundException, packInfo stays null and the method returns null.
     */
    protected String getVersion() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 读取当前应用的包信息以取得版本名
        PackageInfo packInfo = null;
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packInfo != null) {
            version = packInfo.versionName;
        }
        return version;
    }

    private void initEvent() {
        admissionPhoneTxt.setOnClickListener(this);
        complaintPhoneTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both phone views share this one handler, and identity comparison sends a tap on either
        // of them to the same dialog. Taps on any other view are ignored.
        if (v == admissionPhoneTxt || v == complaintPhoneTxt) {
            this.showPhoneDialog();
        }
    }

    private void showPhoneDialog() {
        showCustomAlertDialog("000-55550100", "呼叫", new CustomDialogListener() {
            @Override
            public void positive() {
                // ACTION_CALL dials at once instead of opening the dialer. It can throw
                // SecurityException when the call permission is missing, or
                // ActivityNotFoundException when nothing handles tel: URIs, and both end in a
                // toast instead of a crash.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:00055550100"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException | SecurityException e) {
                    showToast("您的手机暂时无法拨出电话.");
                }
            }
        });
    }

}
