/*
 * Two-button confirmation dialog showing a hint, with optional yes and no handlers that each run
 * and then dismiss the dialog.
 */
package utils.base.util.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

public class ConfirmDialog extends BasicDialog {

	private String hint;


	public ConfirmDialog(Context context, String hint) {
		super(context, R.style.dialog_alert_style);
		this.hint = hint;
	}

	@Override
	protected void initView() {

	}

	/**
	 * BasicDialog sets the layout in onCreate, and findViewById depends on it, so call this only
	 * after the dialog has been created, for example after show. A null listener leaves that
	 * button's click behaviour unchanged.
	 */
	public void setListener(final View.OnClickListener yesListener, final View.OnClickListener noListener) {
		if(yesListener!=null)
		this.findViewById(R.id.confirm_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						yesListener.onClick(v);
						dismiss();
					}
				});
		
		if(noListener!=null)
		this.findViewById(R.id.confirm_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						noListener.onClick(v);
						dismiss();
					}
				});
	}
	
	/**
	 * A null label keeps the layout's text; the same timing rule as setListener applies.
	 */
	public void setButton(String ok, String notok) {
		if(ok!=null)
			((TextView)findViewById(R.id.confirm_ok)).setText(ok);
		if(notok!=null)
			((TextView)findViewById(R.id.confirm_cancel)).setText(notok);
	}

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
		return this.hint;
	}

}
