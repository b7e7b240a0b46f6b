/*
 * Receives DialogUtil's positive and cancel clicks along with the dialog, which DialogUtil itself
 * never dismisses.
 */
package utils.main.util.dialog;

import android.app.Dialog;

public interface DialogListener {
	public void positive(Dialog dialog);
	
	public void cancel(Dialog dialog);
}
