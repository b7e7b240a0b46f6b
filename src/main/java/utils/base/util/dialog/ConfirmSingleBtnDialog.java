/*
 * Shows a confirm dialog with a title, a message and one button, and tells a listener when that
 * button is pressed. The constructor stores the texts and the listener, which initView and
 * setListener read later. The message reaches the base class through getMessage rather than being
 * set on a view here. There is no cancel callback, so the OK button is the only path that reports
 * back.
 */
package utils.base.util.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

public class ConfirmSingleBtnDialog extends BasicDialog {
	private String topString;
	private String okString;
	
	private ConfirmDialogSingleBtnListener dialogListener;
	private TextView mTopContent,mOk;
	private String content;
	private ConfirmSingleBtnDialog(Context context) {
		super(context,R.style.dialog_alert_style);
	}

	public ConfirmSingleBtnDialog(Context context,String topString, String content, String okString,
			ConfirmDialogSingleBtnListener dialogListener) {
		this(context);
		this.topString = topString;
		this.content = content;
		this.okString = okString;
		this.dialogListener = dialogListener;
	}

	@Override
	protected void initView() {
		mTopContent = (TextView) findViewById(R.id.top_content);
		mOk = (TextView) findViewById(R.id.alert_ok);
		// A null or empty title or button label keeps the text from the layout.
		if (!TextUtils.isEmpty(topString)) {
			mTopContent.setText(topString);
		}
		if(!TextUtils.isEmpty(okString)){
			mOk.setText(okString);
		}
	}

	@Override
	protected void setListener() {
		// The listener must be non-null, since positive() is called before dismiss() on every OK
		// click.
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

		return R.layout.dialog_confirm_single_btn;
	}

	@Override
	protected String getMessage() {
		return content;
	}
	
	public interface ConfirmDialogSingleBtnListener {
		void positive();
	}
}
