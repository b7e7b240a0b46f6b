/*
 * Static helpers that build and show the app's dialogs in one call: alert and confirm dialogs from
 * this package, and progress and action-sheet dialogs from the shared dialog library.
 */
package elearning.qsxt.train.ui.common.dialog;

import android.content.Context;
import android.view.View;

import utils.base.util.dialog.ActionSheetDialog;
import utils.base.util.dialog.ProgressDialog;

/**
 * 弹框工具类
 * 
 * 
 */
public final class DialogUtils {

	/**
	 * 显示弹框
	 * 
	 * @param context
	 * @param message
	 *            消息
	 */
	public static void showAlertDialog(final Context context,
			final String message) {
		AlertDialog dlg = new AlertDialog(context, message);
		dlg.show();
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息
	 * @param yesListener
	 *            确定按钮事件监听
	 * @param noListener
	 *            取消按钮事件监听
	 */
	public static void showConfirmDialog(final Context context,
			final String message, final View.OnClickListener yesListener,
			final View.OnClickListener noListener) {
		ConfirmDialog dlg = new ConfirmDialog(context, message);
		dlg.show();
		// Listeners are attached after show because the confirm buttons exist only once the
		// dialog's content view is set.
		dlg.setListener(yesListener, noListener);
	}

	/**
	 * 显示进度条弹框
	 * 
	 * @param context
	 * @param message
	 *            消息
	 * @return 进度条对话框
	 */
	public static ProgressDialog showProgressDialog(Context context,
			String message) {
		// Returned so the caller can dismiss the spinner when its work ends.
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(message);
		pd.setSpinnerType(0);
		pd.show();
		return pd;
	}

	/**
	 * Both sheet variants turn off canceling and outside-touch canceling and color every item
	 * blue; the second variant adds a second item after the first.
	 */
	public static void showSheetDialog(Context context, String itemText,
			ActionSheetDialog.OnSheetItemClickListener listenter) {
		new ActionSheetDialog(context).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem(itemText, ActionSheetDialog.SheetItemColor.Blue, listenter).show();
	}

	public static void showSheetDialog(Context context, String itemText,
			ActionSheetDialog.OnSheetItemClickListener listenter, String itemText2,
			ActionSheetDialog.OnSheetItemClickListener listenter2) {
		new ActionSheetDialog(context).builder()
				.setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem(itemText, ActionSheetDialog.SheetItemColor.Blue, listenter)
				.addSheetItem(itemText2, ActionSheetDialog.SheetItemColor.Blue, listenter2).show();
	}
}
