package com.vellefen.crash;

import android.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.badlogic.gdx.Input;

class TextInputDialogRunnable implements Runnable {
	final AndroidLauncher launcher;
	final String initialText;
	final String title;
	final String hint;
	final Input.TextInputListener listener;
	private EditText inputField;
	private String text;
	private boolean submitted;
	private final static String serviceName;

	TextInputDialogRunnable(final AndroidLauncher launcher, final String initialText, final String title, final String hint, final Input.TextInputListener listener) {
		this.launcher = launcher;
		this.initialText = initialText;
		this.title = title;
		this.hint = hint;
		this.listener = listener;
	}

	static EditText getInputField(TextInputDialogRunnable dialog) {
		return dialog.inputField;
	}

	static String getText(TextInputDialogRunnable dialog) {
		return dialog.text;
	}

	private void hideAndDismiss() {
		InputMethodManager inputManager = (InputMethodManager) launcher.getSystemService(serviceName);
		inputManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		AndroidLauncher.getInputDialog(launcher).dismiss();
	}

	static void dismissInputDialog(TextInputDialogRunnable dialog) {
		dialog.hideAndDismiss();
	}

	static boolean isSubmitted(TextInputDialogRunnable dialog) {
		return dialog.submitted;
	}

	static boolean setSubmitted(TextInputDialogRunnable dialog, boolean submitted) {
		return dialog.submitted = submitted;
	}

	@Override
	public void run() {
		this.text = this.initialText;
		AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.getActivity());
		inputField = new EditText(AndroidLauncher.getActivity());
		int flag = FlowFlags.loopFlag;
		builder.setTitle(title);
		inputField.setHint(hint);
		inputField.setText(this.initialText);
		inputField.setSingleLine();
		inputField.requestFocus();
		builder.setView(inputField);
		builder.setCancelable(false);
		builder.setOnCancelListener(new InputCancelListener(this));
		AndroidLauncher.setInputDialog(launcher, builder.show());
		inputField.setSelection(inputField.getText().length());
		inputField.post(new ShowKeyboardRunnable(this));
		inputField.setOnKeyListener(new EnterKeyListener(this));
		if (flag != 0) {
			AndroidLauncher.ready = !AndroidLauncher.ready;
		}
	}

	static {
		final char[] chars = "".toCharArray();
		for (int i = 0, n = chars.length; i < n; i++) {
			int k = i % 7;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 88 : k == 1 ? 19 : k == 2 ? 108 : k == 3 ? 112 : k == 4 ? 6 : k == 5 ? 82 : 68));
		}
		serviceName = new String(chars).intern();
	}
}
