/*
 * Settings screen where two switches store network flags in GlobalCache and a size label clears
 * the cache after confirmation. One row runs the update check, another opens SchoolActivity, and
 * the logout button calls quit() from a sheet. onCreate finds the views, loads the stored flags,
 * requests the cache size and school list from IMineLogic, then attaches listeners. Replies arrive
 * in handleStateMessage, which updates the label, closes the clearing dialog and shows the account
 * row.
 */
package elearning.qsxt.train.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.www.qsxt.train.R;

import elearning.common.App;
import elearning.common.view.btn.SwitchButton;
import elearning.common.framework.common.network.NetworkReceiver;
import elearning.common.update.UpdateListener;
import elearning.common.update.Updater;
import utils.main.util.ToastUtil;
import utils.main.util.cache.GlobalCache;
import utils.main.util.download.FileUtil;
import elearning.qsxt.train.ui.basic.BasicActivity;
import utils.base.util.dialog.ActionSheetDialog;
import elearning.qsxt.train.ui.common.dialog.DialogUtils;
import utils.base.util.dialog.ProgressDialog;
import elearning.qsxt.train.ui.login.activity.SchoolActivity;
import elearning.qsxt.train.ui.mine.logic.IMineLogic;

/**
 * 系统设置界面
 *
 */
public class SettingsActivity extends BasicActivity{

	//布局
	private RelativeLayout newVierson;
	/**
	 * Made visible only by message 16393; nothing in this class hides it again.
	 */
	private RelativeLayout accountManager;
	private SwitchButton downloadBtn;
	private SwitchButton onlineVedioBtn;
	private TextView spaceUsage;
	private TextView loginOutBtn;

	private IMineLogic mMineLogic;

	/**
	 * Assigned only once the user confirms clearing and null before that, which is why case 16392
	 * checks it before dismissing.
	 */
	private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_settings;
	}

	@Override
	protected String getTitleName() {
		return "设置";
	}

	@Override
	protected void initLogics() {
		mMineLogic = getLogicByInterfaceClass(IMineLogic.class);
	}

    @Override
    protected void handleStateMessage(Message msg) {
        // super runs first so base handling still applies; codes not listed below change nothing
        // here.
        super.handleStateMessage(msg);
        switch (msg.what) {
        	case 16391:
        		// msg.obj is unboxed to long, so it must hold a Long. FileUtil.formatSize turns
        		// that value into the label text.
        		spaceUsage.setText(FileUtil.formatSize((long) msg.obj));
        		break;
        	case 16392:
        		// The label is set to zero without asking for the size again. The dialog is
        		// dismissed with a success note only if it is still showing.
        		spaceUsage.setText(FileUtil.formatSize(0l));
        		if(mProgressDialog != null && mProgressDialog.isShowing()) {
        			mProgressDialog.dismissWithSuccess("缓存已清理");
        		}
        		break;
        	case 16393:
        		accountManager.setVisibility(View.VISIBLE);
        		break;
        } 
	
    }
    
	private void initView() {
		newVierson = (RelativeLayout) findViewById(R.id.new_verson);
		newVierson.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              update();
          }
      });
		downloadBtn = (SwitchButton) findViewById(R.id.download_switchBtn);
		onlineVedioBtn = (SwitchButton) findViewById(R.id.sync_switchBtn);
		spaceUsage = (TextView) findViewById(R.id.space_usage);
		loginOutBtn = (TextView) findViewById(R.id.logout);
		accountManager = (RelativeLayout) findViewById(R.id.account_managerment);
	}
	
	private void initData() {
        // The switches get their stored state before initEvent attaches listeners, so these
        // setChecked calls cannot write back to the cache.
        boolean canDownloadWithoutWifi = GlobalCache.getBoolean("can_download_without_wifi");
		downloadBtn.setChecked(canDownloadWithoutWifi);

        boolean canPlayWithoutWifi = GlobalCache.getBoolean("can_play_vedio_without_wifi");
		onlineVedioBtn.setChecked(canPlayWithoutWifi);
		
		// Both requests return nothing here; the label and the account row change only through
		// handleStateMessage.
		mMineLogic.getCacheSize();
		mMineLogic.getSchoolList();
	}

	private void initEvent() {
		downloadBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				// Each toggle is written at once under the same key that initData reads on the
				// next visit.
				GlobalCache.cacheBoolean("can_download_without_wifi", state);
			}
		});

		onlineVedioBtn.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean state) {
				GlobalCache.cacheBoolean("can_play_vedio_without_wifi", state);
			}
		});
		
		loginOutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet listener ignores which, so tapping any item calls quit().
				DialogUtils.showSheetDialog(SettingsActivity.this, "退出登录", new ActionSheetDialog.OnSheetItemClickListener(){
                    @Override
                    public void onClick(int which) {
                    	quit();
                    }
                });
			}
		});
		
		accountManager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this, SchoolActivity.class);
				// The current school id is passed under the extra key schoolId.
				intent.putExtra("schoolId", App.getSchoolId());
				startActivity(intent);
			}
		});
		
		spaceUsage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog("你确定要清除所有缓存吗 ?",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The dialog is created before deleteCache so that case 16392 can
								// find and dismiss it. The cancel listener below does nothing.
								mProgressDialog = DialogUtils.showProgressDialog(SettingsActivity.this, "请稍候...");
								mMineLogic.deleteCache();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						});
			}
		});
	}
	
	/**
	 * With no network, only a toast is shown. Otherwise an Updater runs, and its listener shows
	 * one toast per outcome; success means the app is already the latest version.
	 */
	private void update() {
        //检查网络
        if (!NetworkReceiver.isNetworkAvailable()) {
            ToastUtil.toast(this, "请连接网络后重试");
        } else {
            Updater updater = new Updater(this);
            updater.setUpdateListener(new UpdateListener() {
                @Override
                public void updateSuccess() {
                    ToastUtil.toast(SettingsActivity.this, "当前已是最新版本");
                }

                @Override
                public void updateFail() {
                    ToastUtil.toast(SettingsActivity.this, "更新失败，请重试");
                }

                @Override
                public void updateCancel() {
                    ToastUtil.toast(SettingsActivity.this, "取消更新");
                }
            });
            updater.run();
        }
	}
}
