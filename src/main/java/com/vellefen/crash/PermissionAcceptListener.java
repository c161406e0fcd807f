/*
 * On the accept button, asks Android to grant the launcher's permission list on the launcher
 * activity; the static long request code is cast to int, which keeps only its low 32 bits.
 */
package com.vellefen.crash;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class PermissionAcceptListener implements DialogInterface.OnClickListener {
	final PermissionDialogRunnable permissionDialog;
	private final static long requestCode;

	PermissionAcceptListener(PermissionDialogRunnable permissionDialog) {
		this.permissionDialog = permissionDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityCompat.requestPermissions(AndroidLauncher.getActivity(), AndroidLauncher.getPermissions(permissionDialog.launcher), (int) requestCode);
	}

	static {
		requestCode = 6958938237565929349L;
	}
}
