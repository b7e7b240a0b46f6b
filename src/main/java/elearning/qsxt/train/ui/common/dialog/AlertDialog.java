/*
 * A one-button alert: the hint passed to the public constructor becomes the message, and the OK
 * button closes the dialog.
 */
package elearning.qsxt.train.ui.common.dialog;

import android.content.Context;
import android.view.View;

import edu.www.qsxt.train.R;

/**
 * 警告弹出框 一个按钮"确定",点确定即可取消弹框
 * 
 * 
 */
public class AlertDialog extends BasicDialog {
	/** 提示文本 */
	private String hint;

	private AlertDialog(Context context) {
		super(context, R.style.dialog_style);
	}

	public AlertDialog(Context context, String hint) {
		this(context);
		this.hint = hint;
	}

	@Override
	protected void setListener() {
	  // BasicDialog makes the dialog non-cancelable, so this OK button is the only built-in way to
	  // close it.
	  findViewById(R.id.alert_ok)
	    .setOnClickListener(new View.OnClickListener(){
	      @Override
	      public void onClick(View paramView){
			dismiss();
	      }
	    });
	}

	@Override
	protected int getContentResId() {
		return R.id.alert_content;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_alert;
	}

	@Override
	protected String getMessage() {
		return hint;
	}
}
