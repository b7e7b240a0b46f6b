/*
 * Static entry points that build and immediately show the package's dialogs, so callers never hold
 * most of them. Most methods that take an Activity return early when it is null or finishing, in
 * which case no dialog appears and no listener fires. The progress, sheet and generic confirm
 * helpers skip that check. Only showProgressDialog returns its dialog.
 */
package utils.base.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class DialogUtils {

	public static void showAlertDialog(Activity activity, String hint) {
		// Showing a dialog on a finishing Activity's window can throw, hence the silent early
		// return.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog(activity, hint).show();
	}
	
	public static void showCustomAlertDialog(Activity activity, String hint,String alertOkString,
			CustomAlertDialog.CustomDialogListener customDialogListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new CustomAlertDialog(activity, hint,alertOkString,customDialogListener).show();
	}

	public static ProgressDialog showProgressDialog(Activity activity,
			String message) {

		// There is no finishing check here. pd is returned so the caller can close the spinner
		// when its work ends.
		ProgressDialog pd = new ProgressDialog(activity);
		pd.setMessage(message);
		pd.setSpinnerType(0);
		pd.show();
		return pd;
	}
	
	public static void showSheetDialog(Activity activity,String itemText,ActionSheetDialog.OnSheetItemClickListener listener){
		// Neither the back key nor a tap outside closes the sheet, so it only closes through the
		// sheet's own controls.
		new ActionSheetDialog(activity).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(itemText, ActionSheetDialog.SheetItemColor.Blue, listener)
				.show();
	}
	
	public static void showSheetDialog(Activity activity,String itemText,ActionSheetDialog.OnSheetItemClickListener listener,String secondItemText,ActionSheetDialog.OnSheetItemClickListener secondListener){
		// Items appear in the order they are added: itemText first, then secondItemText, each with
		// its own listener.
		new ActionSheetDialog(activity).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(itemText, ActionSheetDialog.SheetItemColor.Blue, listener)
				.addSheetItem(secondItemText, ActionSheetDialog.SheetItemColor.Blue, secondListener)
				.show();
	}
	
	public static void showConfirmDialog(Context context , String content, View.OnClickListener yesListener, View.OnClickListener noListener){
		// Unlike the other helpers, the callbacks here are plain View click listeners, and they
		// are attached only after show().
		ConfirmDialog dlg = new ConfirmDialog(context,content);
        dlg.show();
        dlg.setListener(yesListener, noListener);
	}
	
	public static void showSingleBtnConfirmDialog(Activity activity, String topString,String content,
			String alertOkString,ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener confirmDialogSingleBtnListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new ConfirmSingleBtnDialog(activity, topString,content,alertOkString,confirmDialogSingleBtnListener).show();
	}
	
	public static void showConfirmDoubleBtnDialog(Activity activity, String topString, String content,
			String cancelString, String okString,ConfirmDoubleBtnDialog.ConfirmDialogDoubleBtnListener confirmDialogDoubleBtnListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new ConfirmDoubleBtnDialog(activity, topString,content,cancelString,okString,confirmDialogDoubleBtnListener).show();
	}
	
}
