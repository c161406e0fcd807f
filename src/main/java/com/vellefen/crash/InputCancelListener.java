/*
 * When the text input dialog is cancelled, hands the follow-up work to the libGDX application
 * thread by posting an InputCancelRunnable.
 */
package com.vellefen.crash;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

class InputCancelListener implements DialogInterface.OnCancelListener {
	final TextInputDialogRunnable inputDialog;

	InputCancelListener(final TextInputDialogRunnable inputDialog) {
		this.inputDialog = inputDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Gdx.app.postRunnable(new InputCancelRunnable(this));
	}
}
