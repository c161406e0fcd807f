package com.vellefen.crash;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
	final TextInputDialogRunnable inputDialog;
	private final static long enterKeyCode;

	EnterKeyListener(final TextInputDialogRunnable inputDialog) {
		this.inputDialog = inputDialog;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == 0 && keyCode == (int) enterKeyCode) {
			TextInputDialogRunnable.setSubmitted(inputDialog, true);
			TextInputDialogRunnable.dismissInputDialog(inputDialog);
			AndroidLauncher.getInputDialog(inputDialog.launcher).cancel();
		}
		return false;
	}

	static {
		enterKeyCode = 8641032311841751106L;
	}
}
