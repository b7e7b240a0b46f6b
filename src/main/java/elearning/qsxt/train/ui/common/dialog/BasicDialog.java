/*
 * Base for the app's message dialogs. onCreate inflates the subclass layout, lets it find views,
 * sizes the window, writes getMessage into the content TextView, blocks cancel, then wires
 * listeners.
 */
package elearning.qsxt.train.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import utils.base.util.dialog.CommonUtils;

/**
 * 弹框基类
 * 
 */
public abstract class BasicDialog extends Dialog {

	protected Context context;

	public BasicDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views exist only after setContentView, and setListener runs after
		// initView so subclasses may use views found there.
		setContentView(getLayoutResId());
		initView();
		initLayoutParams();
		TextView tv = (TextView) findViewById(getContentResId());
		tv.setText(getMessage());
		// The back key no longer closes the dialog, so subclasses close it from their buttons.
		this.setCancelable(false);
		setListener();
	}

	protected void initView() {

	}

	protected void initLayoutParams() {

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Window window = this.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			params.width = (int) (CommonUtils.getWidth(context) - 100 * CommonUtils.getDensity(context));
			int lineLength=12;
		    int heightPerLine=30;
		    int basicHeight=100;
			// 按每行字数估算内容高度
			int contentHeight = getMessage().length()/lineLength * heightPerLine + basicHeight;
			params.height = (int)(contentHeight * CommonUtils.getDensity(context));
			window.setAttributes(params);
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int dialogWidth = 250;
			int dialogHeight = 150;
			Window window = this.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			float density = CommonUtils.getDensity(context);
			params.width = (int) (dialogWidth * density);
			params.height = (int) (dialogHeight * density);
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
		}

	}

	/**
	 * 设置监听器
	 */
	protected abstract void setListener();

	/**
	 * 获取内容视图
	 * 
	 * @return
	 */
	protected abstract int getContentResId();

	protected abstract int getLayoutResId();

	protected abstract String getMessage();

}
