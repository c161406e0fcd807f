/*
 * Button click handler that dismisses whichever dialog it is attached to; it also holds the
 * message dialog runnable passed in at construction.
 */
package com.vellefen.crash;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final MessageDialogRunnable messageDialog;

	DismissClickListener(MessageDialogRunnable messageDialogRunnable) {
		this.messageDialog = messageDialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
