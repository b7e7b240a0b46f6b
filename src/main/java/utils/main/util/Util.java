/*
 * Creates, shows and returns an indeterminate ProgressDialog whose title and message come from
 * string resource ids; the caller must dismiss it.
 */
package utils.main.util;

import android.app.ProgressDialog;
import android.content.Context;

public class Util {

	public static ProgressDialog progressShow(Context context, int titleID, int messageID) {
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle(context.getResources().getString(titleID));
		mProgressDialog.setMessage(context.getResources().getString(messageID));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		return mProgressDialog;
	}

	/**
	 * This variant passes isdk to ProgressDialog as its theme id and, unlike the first, lets the
	 * user cancel the dialog with the back key.
	 */
	public static ProgressDialog progressShow(Context context, int titleID, int messageID, int isdk) {
		ProgressDialog mProgressDialog = new ProgressDialog(context, isdk);
		mProgressDialog.setTitle(context.getResources().getString(titleID));
		mProgressDialog.setMessage(context.getResources().getString(messageID));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		return mProgressDialog;
	}

}
