/*
 * Shows an alert with a message, a cancel button and an OK button whose label can be replaced.
 * Unlike the two-button confirm dialog, only OK reports to the listener; cancel just dismisses the
 * dialog. The message is handed to the base class via getMessage, and no title is set.
 */
package utils.base.util.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * 对话框，一排信息，一个确认
 */
public class CustomAlertDialog extends BasicDialog {
	private CustomDialogListener customDialogListener;
	private TextView mCancel,mOk;
	private String hint,okString;
	
	private CustomAlertDialog(Context context) {
		super(context,R.style.dialog_alert_style);
	}

	public CustomAlertDialog(Context context, String hint,String okString,
			CustomDialogListener customDialogListener) {
		this(context);
		this.hint = hint;
		this.customDialogListener = customDialogListener;
		this.okString = okString;
	}

	@Override
	protected void initView() {
		mCancel = (TextView) findViewById(R.id.alert_cancel);
		mOk = (TextView) findViewById(R.id.alert_ok);
		// A null or empty okString keeps the layout's label. The cancel label is never changed
		// here.
		if(!TextUtils.isEmpty(okString)){
			mOk.setText(okString);
		}
	}

	@Override
	protected void setListener() {
		// Cancel has no callback, so callers cannot tell a cancel apart from any other dismissal.
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener must be non-null; it is told before the dialog closes.
				customDialogListener.positive();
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

		return R.layout.dialog_custom_alert;
	}

	@Override
	protected String getMessage() {
		return hint;
	}
	public interface CustomDialogListener {
		void positive();
	}

}
