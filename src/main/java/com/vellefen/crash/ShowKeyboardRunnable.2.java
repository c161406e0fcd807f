package com.vellefen.crash;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
	private final static String serviceName;
	final TextInputDialogRunnable inputDialog;

	ShowKeyboardRunnable(final TextInputDialogRunnable inputDialog) {
		this.inputDialog = inputDialog;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) AndroidLauncher.getActivity()
				.getSystemService(serviceName);
		inputManager.toggleSoftInput(2, 0);
	}

	static {
		final char[] chars = "".toCharArray();
		for (int i = 0, n = chars.length; i < n; i++) {
			int k = i % 7;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 82 : k == 1 ? 50 : k == 2 ? 83 : k == 3 ? 123 : k == 4 ? 127 : k == 5 ? 104 : 13));
		}
		serviceName = new String(chars).intern();
	}
}
