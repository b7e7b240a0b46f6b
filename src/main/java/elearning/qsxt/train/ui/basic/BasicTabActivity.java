/*
 * Base for tab-host screens. Once, before the base setup, it installs the shared LogicBuilder.
 * Each instance then joins BasicActivity's activity stack and the network observer list and leaves
 * both in onDestroy. Network changes are posted to the handler and shown as toasts only while not
 * paused. startActivity drops launches made less than a second apart.
 */
package elearning.qsxt.train.ui.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import utils.main.util.ToastUtil;
import base.common.framwork.logic.BaseLogicBuilder;
import elearning.qsxt.train.framework.ui.BaseTabActivity;
import elearning.qsxt.train.ui.basic.logic.LogicBuilder;
import elearning.qsxt.train.ui.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.ui.common.broadcast.NetObsover;

public abstract class BasicTabActivity extends BaseTabActivity implements
		NetObsover {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The builder is set only while isInit is false, and before super.onCreate runs.
		if (!isInit()) {
			BaseLogicBuilder logicBuilder = createLogicBuilder(getApplicationContext());
			setLogicBuilder(logicBuilder);
		}
		super.onCreate(savedInstanceState);
		BasicActivity.pushActivityStack(this);
		ConnectionChangedReceiver.registerObsover(this);
		// Like BasicActivity, this stays false until onPause and is reset by onResume or
		// onNewIntent.
		isPaused = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isPaused = false;
	}

	private boolean isPaused = false;

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BasicActivity.popActivityStack(this);
		ConnectionChangedReceiver.unregisterObsover(this);
	}

	protected BaseLogicBuilder createLogicBuilder(Context context) {
		return LogicBuilder.getInstance(context);
	}

	@Override
	public void callbackNetStatus(int netStatus) {
		Message message = new Message();
		message.what = SHOW_NET_STATUS;
		message.obj = netStatus;
		// This posts through getHandler, and the code matches the case handled in
		// handleStateMessage.
		this.getHandler().sendMessage(message);
	}

	private final static int SHOW_NET_STATUS = 0x6001;

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case SHOW_NET_STATUS:
			if (!isPaused) {
				int netStatus = (Integer) msg.obj;
				ToastUtil.toast(this, this.getNetStatus(netStatus));
			}
			break;
		default:
			break;
		}
	}

	private String getNetStatus(int netStatus) {
		// 0 gives no network and 2 gives mobile data; anything else is shown as wifi.
		if (netStatus == 0) {
			return "当前无网络";
		} else if (2 == netStatus) {
			return "当前网络:2G/3G/4G";
		} else {
			return "当前网络:wifi";
		}
	}

	private static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void startActivity(Intent intent) {
		long currentTime = System.currentTimeMillis();
		// Dropped calls still move lastClickTime forward, so steady taps under a second apart keep
		// blocking launches.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			super.startActivity(intent);
		}
		lastClickTime = currentTime;
	}
}
