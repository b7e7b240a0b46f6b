/*
 * Base for non-cancelable message dialogs. onCreate inflates the subclass layout, runs initView,
 * sizes the window, puts getMessage into the subclass's text view and then calls setListener.
 * Subclasses supply the layout, the text view id, the message and the listener wiring through the
 * abstract methods.
 */
package utils.base.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public abstract class BasicDialog extends Dialog {

	private Context context;

	public BasicDialog(Context context, int res) {
		super(context, res);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayoutResId());
		this.initView();
		this.initLayoutParams();
		// getContentResId must name a TextView in the layout from getLayoutResId, or this cast or
		// setText fails.
		TextView tv = (TextView) this.findViewById(getContentResId());
		tv.setText(getMessage());//设置问题内容
		this.setCancelable(false);
		this.setListener();
	}

	protected void initLayoutParams() {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Window window = this.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// 设置显示位置
			params.gravity = Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL;
			params.width = (int) (CommonUtils.getWidth(context) - 100
					* CommonUtils.getDensity(context));
			// In portrait, height grows with the message by 30 dp per 12 characters: a
			// 30-character message gives len 2 and a height of 160 dp. Width is the screen width
			// less 100 dp.
			int len = getMessage().length() / 12;
			params.height = (int) (CommonUtils.getDensity(context) * (30 * len + 100));
			window.setAttributes(params);
		}else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape uses a fixed 250 by 150 dp window, whatever the message length.
			int width=250;
			int height=150;
			Window window = this.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// 设置显示位置
			float density = CommonUtils.getDensity(context);
			params.width = (int) (width * density);
			params.height = (int) (height * density);

			params.gravity = Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL;
			window.setAttributes(params);
		}
	}

	protected abstract void initView();

	protected abstract void setListener();

	protected abstract int getContentResId();

	protected abstract int getLayoutResId();

	protected abstract String getMessage();

}
