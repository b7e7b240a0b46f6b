/*
 * Shows one progress row for each transfer, driven by broadcasts sent inside the app. Each
 * broadcast carries an op code and a ProgressInfo. The matching row is found or created first,
 * then updated on 13 or removed on 12 and 14, and the screen closes when no rows remain. Rows call
 * back through sendControl and acceptControl, which broadcast op 11 with an ssid to the app's own
 * package.
 */
package com.elnoren.booktransfer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.elnoren.core.ResourceHelper;

public class TransferProgressActivity extends Activity implements
		ControlListener {
	
	private LinearLayout					progressContainer;
	private BroadcastReceiver               progressReceiver;

	private static final String	LOG_TAG		= "TransferProgressActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getResourceId(this, "layout", "activity_transfer_progress"));
		progressContainer = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_progess"));	
		
		IntentFilter itf = new IntentFilter();
		itf.addAction("com.elnoren.showtransferprogress");
		progressReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("com.elnoren.showtransferprogress".equals(action)) {
					Bundle myBundle = intent.getExtras();
					int op = myBundle.getInt("op", -1);
					// Codes 12 and 14 remove a row and 13 updates it.
					ProgressInfo pInfo = (ProgressInfo) myBundle.getSerializable("pInfo");
					//找到pInfo对应的ProgressItemView，没有则创建一个。
					ProgressItemView itemView = findOrCreateItemView(pInfo);
				
					switch (op) {
					case 12:
						removeItemView(itemView);
						break;
					case 13:
						itemView.updateProgress(pInfo);
						break;
					case 14:
						removeItemView(itemView);
						break;
					default:
						break;
					}
				}
			}
		};
		// Not exported, so only broadcasts from within the app reach this receiver.
		registerReceiver(progressReceiver, itf, Context.RECEIVER_NOT_EXPORTED);
	}
	
	private ProgressItemView findOrCreateItemView(ProgressInfo pInfo)
	{
		ProgressItemView itemView;
		for (int i = 0; i < progressContainer.getChildCount(); i++) {
			itemView = (ProgressItemView)progressContainer.getChildAt(i);
			ProgressInfo pInfo2 = itemView.getpInfo();
			// A row matches when ProgressInfo.equals says so, rather than by object identity.
			if (pInfo2.equals(pInfo)) {
				return itemView;
			}
		}
		itemView = (ProgressItemView) getLayoutInflater().inflate(
				ResourceHelper.getResourceId(this, "layout",
						"transfer_progress_item"), null);
		itemView.setpInfo(pInfo);
		// The new row gets this activity as its control listener, which is how its actions reach
		// sendControl and acceptControl.
		itemView.setpControl(this);
		progressContainer.addView(itemView);
		return itemView;
	}
	
	private void removeItemView(ProgressItemView itemView)
	{
		progressContainer.removeView(itemView);
		// Removing the last row closes the screen.
		if (progressContainer.getChildCount() == 0) {
			finish();
		}
	}

	@Override
	public void sendControl(String ssid) {
		Intent intent = new Intent();
		intent.setAction("com.elnoren.sendcontrol");
		// Setting the package keeps this broadcast inside the app.
		intent.setPackage(getPackageName());
		Bundle myBundle = new Bundle();
		myBundle.putInt("op", 11);
		myBundle.putString("ssid", ssid);
		intent.putExtras(myBundle);
		sendBroadcast(intent);
	}

	@Override
	public void acceptControl(String ssid) {
		Intent intent = new Intent();
		// This uses the same op code 11 as sendControl, so the action string alone tells accept
		// from send.
		intent.setAction("com.elnoren.acceptcontrol");
		intent.setPackage(getPackageName());
		Bundle myBundle = new Bundle();
		myBundle.putInt("op", 11);
		myBundle.putString("ssid", ssid);
		intent.putExtras(myBundle);
		sendBroadcast(intent);
	}
	
	@Override
	protected void onDestroy() {
		if (progressReceiver != null) {
			unregisterReceiver(progressReceiver);
		}
		super.onDestroy();
	}
}
