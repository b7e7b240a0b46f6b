/*
 * AlertDialog whose setters return the dialog itself so calls can be chained. It is tied to its
 * owning activity when built from one.
 */
package com.gartetor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one confirming button.
 */
public class MessageDialog extends AlertDialog {

	public MessageDialog(Context context) {
		super(context);
		// An owner activity is set only when the context is an Activity.
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
	}

	public MessageDialog setMessage(String message) {
		super.setMessage(message);
		return this;
	}

	public MessageDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		// textId is a string resource, resolved through the dialog's context.
		setButton(BUTTON_POSITIVE, getContext().getString(textId), listener);
		return this;
	}
}
