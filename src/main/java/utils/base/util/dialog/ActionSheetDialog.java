/*
 * Builds the sheet in two stages. builder() inflates the layout, wires the cancel entry and
 * creates a full-width dialog at the bottom; setCancelable, setCanceledOnTouchOutside,
 * addSheetItem and show must come after it, because they use the dialog and item container it
 * makes. Each item's number is fixed when it is added, and every tap closes the dialog before the
 * listener runs.
 */
package utils.base.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel entry below them. Items are
 * numbered from 1 in the order they were added; a tap closes the sheet and reports the number.
 */
public class ActionSheetDialog {

	/**
	 * Only Blue is defined; each constant carries the color resource its items use.
	 */
	public enum SheetItemColor {
		Blue(R.color.action_sheet_blue);

		private final int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout itemsLayout;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.utils_action_sheet, null);
		itemsLayout = (LinearLayout) view.findViewById(R.id.sheet_items);
		view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only closes the sheet; no item listener is told about a cancel.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.dialog_alert_style);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Gravity and width are set only when the dialog has a window; these settings give the
		// bottom-sheet layout.
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// With two items already added, the next one reports 3; the number counts the container's
		// children, so any other view placed there would shift it.
		final int which = itemsLayout.getChildCount() + 1;
		TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.utils_action_sheet_item,
				itemsLayout, false);
		item.setText(text);
		item.setTextColor(context.getResources().getColor(
				(color == null ? SheetItemColor.Blue : color).colorRes));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the sheet is closed before the listener runs, even if the
				// listener opens another dialog.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		dialog.show();
	}
}
