package com.vellefen.crash;

import android.app.AlertDialog;

class MessageDialogRunnable implements Runnable {

	final AndroidLauncher launcher;
	final String title;
	final String message;

	static {
		final char[] chars = "".toCharArray();
		for (int i = 0, n = chars.length; i < n; i++) {
			int k = i % 7;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 58 : k == 1 ? 48 : k == 2 ? 96 : k == 3 ? 89 : k == 4 ? 104 : k == 5 ? 98 : 80));
		}
		positiveLabel = new String(chars).intern();
	}

	MessageDialogRunnable(final AndroidLauncher launcher, final String title, final String message) {
		this.launcher = launcher;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		AlertDialog.Builder messageBuilder = new AlertDialog.Builder(AndroidLauncher.getActivity());
		messageBuilder.setTitle(title);
		messageBuilder.setMessage(message);
		messageBuilder.setCancelable(false);
		messageBuilder.setPositiveButton(positiveLabel, new DismissClickListener(this));
		messageBuilder.create().show();
	}

	private final static String positiveLabel;
}
