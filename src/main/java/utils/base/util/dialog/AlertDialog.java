/*
 * Single-button alert showing a fixed hint; pressing OK runs an optional listener and then
 * dismisses the dialog.
 */
package utils.base.util.dialog;

import android.content.Context;
import android.view.View;

import com.feifanuniv.elearningmain.R;

public class AlertDialog extends BasicDialog {
	
	private String hint;
	private View.OnClickListener l;

	private AlertDialog(Context context) {
		super(context, R.style.dialog_alert_style);
	}

	public AlertDialog(Context context, String hint) {
		this(context);
		this.hint = hint;
	}

	@Override
	protected void initView() {

	}
	
	/**
	 * An overload that is separate from the no-argument setListener hook. The click handler reads
	 * l only at click time, so it can be set any time before OK is pressed.
	 */
	public void setListener(View.OnClickListener l){
		this.l=l;
	}

	@Override
	protected void setListener() {

		this.findViewById(R.id.alert_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View paramView) {
						if(l!=null)
						l.onClick(paramView);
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
		return this.hint;
	}

}
