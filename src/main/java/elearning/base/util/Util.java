package elearning.base.util;

import android.app.ProgressDialog;
import android.content.Context;

public class Util {
	/**
	 * 
	 * @Description: 显示ProgressDialog <br/>
	 * @param context
	 * @param titleID
	 * @param messageID
	 * @return <br/>
	 */
	public static ProgressDialog progressShow(Context context, int titleID,
			int messageID) {
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle(context.getResources().getString(titleID));
		mProgressDialog.setMessage(context.getResources().getString(messageID));
		mProgressDialog.setIndeterminate(true);
		// This variant cannot be dismissed by the user; the caller must dismiss it. The themed one
		// below can be cancelled.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		return mProgressDialog;
	}

	/**
	 * 
	 * @Description: 显示ProgressDialog <br/>
	 * @param context
	 * @param titleID
	 * @param messageID
	 * @param ThemeId
	 * @return <br/>
	 */
	public static ProgressDialog progressShow(Context context, int titleID,
			int messageID, int ThemeId) {
		ProgressDialog mProgressDialog = new ProgressDialog(context, ThemeId);
		mProgressDialog.setTitle(context.getResources().getString(titleID));
		mProgressDialog.setMessage(context.getResources().getString(messageID));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		return mProgressDialog;
	}
}
