/*
 * Shows a confirm dialog with a title, a message and two buttons, and reports the user's choice to
 * a caller's listener. The constructor stores the texts and the listener. initView then fills the
 * views from those fields, and setListener wires the buttons, so both rely on the constructor
 * having run first. Each button calls the listener first and then dismisses the dialog.
 */
package utils.base.util.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * 对话框，显示一行信息，两按钮
 */

public class ConfirmDoubleBtnDialog extends BasicDialog {
	private ConfirmDialogDoubleBtnListener dialogListener;
	private TextView mTopContent,mCancel,mOk;
	private String hint,topString,cancelString,okString;
	/**
	 * Only reachable from the public constructor, which fixes the alert style for every instance.
	 */
	private ConfirmDoubleBtnDialog(Context context) {
		super(context,R.style.dialog_alert_style);
	}

	public ConfirmDoubleBtnDialog(Context context,String topString,String hint, String cancelString,String okString,
			ConfirmDialogDoubleBtnListener dialogListener) {
		this(context);
		this.topString = topString;
		this.hint = hint;
		this.cancelString = cancelString;
		this.okString = okString;
		this.dialogListener = dialogListener;
	}

	@Override
	protected void initView() {
		mTopContent = (TextView) findViewById(R.id.top_content);
		mCancel = (TextView) findViewById(R.id.alert_cancel);
		mOk = (TextView) findViewById(R.id.alert_ok);
		// A null or empty text leaves whatever the layout already shows, so passing null for any
		// button keeps its default label.
		if (!TextUtils.isEmpty(topString)) {
			mTopContent.setText(topString);
		}
		if(!TextUtils.isEmpty(cancelString)){
			mCancel.setText(cancelString);
		}
		if(!TextUtils.isEmpty(okString)){
			mOk.setText(okString);
		}
	}

	@Override
	protected void setListener() {
		// The listener must be non-null, because both clicks call it before dismiss(). The
		// callback therefore runs while the dialog is still showing.
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogListener.cancel();
				dismiss();
			}
		});

		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogListener.positive();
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

		return R.layout.dialog_confirm_double_btn;
	}

	/**
	 * The hint is not set on a view in initView; it reaches the base class as the message through
	 * this override.
	 */
	@Override
	protected String getMessage() {
		return hint;
	}
	
	public interface ConfirmDialogDoubleBtnListener {
		void positive();

		void cancel();
	}
}
