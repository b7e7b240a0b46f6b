/*
 * Shows the about screen: the app version, read from the package manager, plus three contact rows.
 * onCreate binds the views, writes the version and then wires the clicks. Each contact row opens
 * an action sheet through DialogUtils. Picking the sheet item fires an intent to dial, open a chat
 * URI or open the website. Failures to launch are caught, so a missing handler does not end the
 * activity.
 */
package elearning.qsxt.train.ui.mine.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import utils.main.util.ToastUtil;
import elearning.qsxt.train.ui.basic.BasicActivity;
import utils.base.util.dialog.ActionSheetDialog;
import elearning.qsxt.train.ui.common.dialog.DialogUtils;

/**
 * 关于界面
 * 
 */
public class AboutActivity extends BasicActivity implements View.OnClickListener {

	private TextView mTelephone;
	private TextView mServerQQ;
	private TextView mVersion;
	private TextView mWebsit;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_about_qsxt;
	}

	@Override
	protected String getTitleName() {
		return "关于";
	}

	@Override
	protected void initLogics() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		mTelephone = (TextView) findViewById(R.id.telphone);
		mServerQQ = (TextView) findViewById(R.id.server_qq);
		mVersion = (TextView) findViewById(R.id.version);
		mWebsit = (TextView) findViewById(R.id.websit);
	}

	private void initData() {
		mVersion.setText("version  " + getVersion());
	}
	/**
	 * Returns the versionName of this package, or null if the package manager throws
	 * NameNotFoundException. initData puts the text "version" and two spaces before it.
	 */
	protected String getVersion() {
		String versionName = null;
		try {
			versionName = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void initEvent() {
		mTelephone.setOnClickListener(this);
		mServerQQ.setOnClickListener(this);
		mWebsit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The sheet item index which is ignored in all three branches, so any pick runs that
		// branch's single intent.
		if (v == mTelephone) {
			DialogUtils.showSheetDialog(this, "呼叫：000-00000000",
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// ACTION_CALL dials straight away and needs the call permission.
							Intent intent = new Intent("android.intent.action.CALL",
									Uri.parse("tel:000-00000000"));
							try {
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

		} else if (v == mServerQQ) {
			DialogUtils.showSheetDialog(this, "联系QQ:100000000",
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							Uri uri = Uri
									.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000000");
							// If no app handles the mqqwpa scheme, startActivity throws
							// ActivityNotFoundException and a toast is shown instead.
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								ToastUtil.toast(AboutActivity.this, "您的手机上未发现腾讯QQ.");
							}
						}
					});
		} else if (mWebsit == v) {
			DialogUtils.showSheetDialog(this, "访问官网:www.school.example",
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Opens the site with whatever handles ACTION_VIEW for http. A missing
							// handler is caught and nothing further happens.
							Uri uri = Uri.parse("http://www.school.example/");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
							}
						}
					});
		}
	}
}
