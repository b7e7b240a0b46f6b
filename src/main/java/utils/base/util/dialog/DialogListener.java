/*
 * Confirm and cancel callbacks, each given the dialog that raised it.
 */
package utils.base.util.dialog;

import android.app.Dialog;

public interface DialogListener {
	void positive(Dialog dialog);
	void cancel(Dialog dialog);
}
