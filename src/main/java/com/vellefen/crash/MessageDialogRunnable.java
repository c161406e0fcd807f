package com.vellefen.crash;

import android.app.AlertDialog;

class MessageDialogRunnable implements Runnable {
    final AndroidLauncher launcher;
    final String title;
    final String message;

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
                .setPositiveButton("",
                        new MessageDismissListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
