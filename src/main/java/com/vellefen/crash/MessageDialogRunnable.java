/*
 * Shows a non-cancelable alert with a title, a message and one positive button that closes it.
 * AndroidLauncher.showAlert posts it to the UI thread, and MessageDismissListener handles the
 * button.
 */
package com.vellefen.crash;

import android.app.AlertDialog;

class MessageDialogRunnable implements Runnable {
    final AndroidLauncher launcher;
    final String title;
    final String message;
    private final static String positiveLabel;

    static {
        final char[] chars = "".toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int k = i % 7;
            chars[i] = (char) (chars[i] ^ (k == 0 ? 58 : k == 1 ? 48 : k == 2 ? 96 : k == 3 ? 89 : k == 4 ? 104 : k == 5 ? 98 : 80));
        }
        positiveLabel = new String(chars).intern();
    }

    MessageDialogRunnable(AndroidLauncher launcher, String title, String message) {
        this.launcher = launcher;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.getActivity());
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveLabel,
                        new MessageDismissListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
