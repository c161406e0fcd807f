/*
 * On Accept, asks Android for the launcher's permission list with request code 0x785, the code
 * that onRequestPermissionsResult checks for.
 */
package com.vellefen.crash;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    final PermissionDialogRunnable dialogRunnable;

    PermissionRequestClickListener(PermissionDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(AndroidLauncher.getActivity(),
                AndroidLauncher.getPermissions(dialogRunnable.launcher),
                0x785);
    }
}
