/*
 * Shows a message beside a spinner. The message is kept in a field, so it can be set before the
 * dialog is created; onCreate pushes it into the text view once that view exists. The dismiss
 * methods hide the spinner, recolor the text and close the dialog a second later.
 */
package utils.base.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.feifanuniv.elearningmain.R;

/**
 * A spinner with a message. dismissWithSuccess / dismissWithFailure show the result in the
 * dialog for a moment (green or red text, no spinner) and then close it.
 */
public class ProgressDialog extends Dialog {
	private static final long RESULT_SHOW_TIME = 1000;

	private String message;
	private View spinner;
	private TextView messageTv;

	public ProgressDialog(Context context) {
		super(context, R.style.dialog_alert_style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utils_progress_dialog);
		spinner = findViewById(R.id.progress_spinner);
		messageTv = (TextView) findViewById(R.id.progress_message);
		// Applies a message set before the view existed, because setMessage skipped the view while
		// messageTv was null.
		setMessage(message);
	}

	public void setMessage(String message) {
		this.message = message;
		if (messageTv != null) {
			messageTv.setText(message);
			// A null or empty message hides the text view, so only the spinner shows.
			messageTv.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * Only the round spinner (type 0) exists.
	 */
	public void setSpinnerType(int type) {
	}

	/** Ends with the message shown so far. */
	public void dismissWithSuccess() {
		dismissWithSuccess(message);
	}

	public void dismissWithFailure() {
		dismissWithFailure(message);
	}

	public void dismissWithSuccess(String msg) {
		dismissWithResult(msg, R.color.progress_success);
	}

	public void dismissWithFailure(String msg) {
		dismissWithResult(msg, R.color.progress_failure);
	}

	private void dismissWithResult(String msg, int colorRes) {
		// Before onCreate there is no view to show the result in, so the dialog closes at once.
		if (messageTv == null) {
			dismiss();
			return;
		}
		spinner.setVisibility(View.GONE);
		messageTv.setTextColor(getContext().getResources().getColor(colorRes));
		setMessage(msg);
		messageTv.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The dialog may already have been closed during the wait, so dismiss is called
				// only if it still shows.
				if (isShowing()) {
					dismiss();
				}
			}
		}, RESULT_SHOW_TIME);
	}
}
