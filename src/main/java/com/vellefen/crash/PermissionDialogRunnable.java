/*
 * Builds the non-cancelable permission dialog from string resources, with the app name placed
 * before the explanation text. Cancel goes to PermissionDeniedClickListener, and Accept goes to
 * PermissionRequestClickListener, which requests the permissions.
 */
package com.vellefen.crash;

import android.app.AlertDialog;

class PermissionDialogRunnable implements Runnable {
    final AndroidLauncher launcher;

    PermissionDialogRunnable(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.getActivity());
        builder.setTitle(launcher.getString(R.string.text_permission_title));
        builder
                .setMessage(launcher.getString(R.string.app_name) +
                        " " +
                        launcher.getString(R.string.text_permission_content))
                .setCancelable(false)
                .setNegativeButton(launcher.getString(R.string.text_cancel),
                        new PermissionDeniedClickListener(this));
        builder.setPositiveButton(launcher.getString(R.string.text_accept),
                new PermissionRequestClickListener(this));
        // Stored before showing so that later checkRecordPermission calls reuse this dialog
        // instead of building another.
        AndroidLauncher.setPermissionDialog(launcher, builder.create());
        AndroidLauncher.getPermissionDialog(launcher).show();
    }
}
