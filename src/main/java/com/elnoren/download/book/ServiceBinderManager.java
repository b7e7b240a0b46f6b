package com.elnoren.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds to the service named by getServiceAction (in this app) from init until release.
 */
public abstract class ServiceBinderManager implements ServiceConnection {
	protected Context context;
	private boolean bound;

	protected abstract String getServiceAction();

	public void init(Context context) {
		this.context = context;
		bound = context.bindService(new Intent(getServiceAction()).setPackage(context.getPackageName()), this,
				Context.BIND_AUTO_CREATE);
	}

	public void release() {
		if (bound) {
			context.unbindService(this);
			bound = false;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
