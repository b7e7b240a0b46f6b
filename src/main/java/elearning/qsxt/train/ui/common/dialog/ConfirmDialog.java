/*
 * A yes/no dialog whose buttons are wired after it is shown, through the two-argument setListener.
 * Each wrapped listener runs the caller's code and then dismisses, and setButton can relabel
 * either button.
 */
package elearning.qsxt.train.ui.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import edu.www.qsxt.train.R;

/**
 * 确认对话框 两个按钮：确定、取消
 * 
 * 
 */
public class ConfirmDialog extends BasicDialog {
	/** 提示文本 */
	private String hint;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param hint
	 */
	public ConfirmDialog(Context context, String hint) {
		super(context, R.style.dialog_style);
		this.hint = hint;
	}

	/**
	 * 设置确认和取消的监听事件 为空的监听不设置
	 * 
	 * @param yesListener
	 *            确认事件监听
	 * @param noListener
	 *            取消事件监听
	 */
	public void setListener(final View.OnClickListener yesListener,
			final View.OnClickListener noListener) {
		// The buttons live in the layout set during onCreate, so call this after show, as
		// DialogUtils does. A null listener leaves that button without a handler from this class.
		if (yesListener != null) {
			findViewById(R.id.confirm_ok).setOnClickListener(
			  new View.OnClickListener(){
					@Override
					public void onClick(View v){
			      yesListener.onClick(v);
			      dismiss();
		      }
	      });
		}
		if (noListener != null) {
			findViewById(R.id.confirm_cancel).setOnClickListener(
			  new View.OnClickListener(){
					@Override
					public void onClick(View v){
			      noListener.onClick(v);
			      dismiss();
		      }
	      });
		}
	}

	/**
	 * 设置按钮文本 为空的文本不修改
	 * 
	 * @param yes
	 *            确认文本
	 * @param no
	 *            取消文本
	 */
	public void setButton(String yes, String no) {
		// A null label keeps the layout's text.
		if (yes != null) {
			((TextView) findViewById(R.id.confirm_ok)).setText(yes);
		}
		if (no != null) {
			((TextView) findViewById(R.id.confirm_cancel)).setText(no);
		}
	}

	/**
	 * Left empty because the buttons are wired only through the two-argument overload.
	 */
	@Override
	protected void setListener() {
	}

	@Override
	protected int getContentResId() {
		return R.id.confirm_content;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_confirm;
	}

	@Override
	protected String getMessage() {
		return hint;
	}

}
