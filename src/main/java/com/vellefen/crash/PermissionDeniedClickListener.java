/*
 * Handles Cancel in the permission dialog. It reports onDenied to the callback that
 * requestRecordPermission saved, or ends the process with status -1 when none was saved.
 */
package com.vellefen.crash;

import android.content.DialogInterface;

class PermissionDeniedClickListener implements DialogInterface.OnClickListener {
    final PermissionDialogRunnable dialogRunnable;

    PermissionDeniedClickListener(PermissionDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AndroidLauncher.getPermissionDeniedCallback(dialogRunnable.launcher) != null) {
            AndroidLauncher.getPermissionDeniedCallback(dialogRunnable.launcher).onDenied();
        } else {
            System.exit(-1);
        }
    }
}
