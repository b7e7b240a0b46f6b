/*
 * Row view for one transfer, filled from a ProgressInfo after inflation. setpInfo writes the title
 * and direction label, wires the cancel button and shows the current percent; updateProgress later
 * refreshes only the bar. The control listener may be set before or after setpInfo, because the
 * click reads it when pressed.
 */
package com.elnoren.booktransfer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;

/**
 * One row of the transfer list (layout "transfer_progress_item"): title, direction, progress and
 * a cancel button.
 */
public class ProgressItemView extends LinearLayout {
	private ProgressInfo pInfo;
	private ControlListener pControl;

	public ProgressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressInfo getpInfo() {
		return pInfo;
	}

	public void setpInfo(ProgressInfo pInfo) {
		this.pInfo = pInfo;
		// Children are found by name at run time, so the inflated layout must contain tv_item,
		// tv_transfer_direction, btnCancel and pbProgress.
		Context context = getContext();
		((TextView) findViewById(ResourceHelper.getId(context, "tv_item"))).setText(pInfo.title);
		((TextView) findViewById(ResourceHelper.getId(context, "tv_transfer_direction"))).setText(ResourceHelper
				.getStringId(context, pInfo.direction == ProgressInfo.DIRECTION_SEND ? "transfer_send" : "transfer_accept"));
		findViewById(ResourceHelper.getId(context, "btnCancel")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pControl == null) {
					return;
				}
				// The click reads the stored pInfo when pressed, so a row rebound with setpInfo
				// cancels the newer transfer.
				if (ProgressItemView.this.pInfo.direction == ProgressInfo.DIRECTION_SEND) {
					pControl.sendControl(ProgressItemView.this.pInfo.ssid);
				} else {
					pControl.acceptControl(ProgressItemView.this.pInfo.ssid);
				}
			}
		});
		updateProgress(pInfo);
	}

	public void setpControl(ControlListener pControl) {
		this.pControl = pControl;
	}

	public void updateProgress(ProgressInfo info) {
		((ProgressBar) findViewById(ResourceHelper.getId(getContext(), "pbProgress"))).setProgress(info.getPercent());
	}
}
