/*
 * Handles a cancelled text input dialog on the libGDX thread. A dialog marked as submitted first
 * has that mark cleared, so a repeat run cannot deliver the text twice, and then its field text
 * goes to the listener.
 */
package com.vellefen.crash;

class InputCancelRunnable implements Runnable {
	final InputCancelListener cancelListener;

	InputCancelRunnable(final InputCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Override
	public void run() {
		int flag = FlowFlags.loopFlag;
		if (TextInputDialogRunnable.isSubmitted(cancelListener.inputDialog)) {
			TextInputDialogRunnable.setSubmitted(cancelListener.inputDialog, false);
			cancelListener.inputDialog.listener.input(TextInputDialogRunnable.getInputField(cancelListener.inputDialog).getText().toString());
			// When FlowFlags.loopFlag is zero, a submitted dialog is only dismissed, and the
			// reopen check below is skipped.
			if (flag == 0) {
				TextInputDialogRunnable.dismissInputDialog(cancelListener.inputDialog);
				return;
			}
		}
		// Reopens the dialog with the same listener, title, text and hint when its text still
		// equals the initial text; the current dialog is dismissed either way.
		if (cancelListener.inputDialog.initialText.equals(TextInputDialogRunnable.getText(cancelListener.inputDialog))) {
			cancelListener.inputDialog.launcher.show(cancelListener.inputDialog.listener, cancelListener.inputDialog.title,
					cancelListener.inputDialog.initialText, cancelListener.inputDialog.hint);
		}
		TextInputDialogRunnable.dismissInputDialog(cancelListener.inputDialog);
	}
}
