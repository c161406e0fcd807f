/*
 * On the deny button, runs the launcher's permission-denied callback if one is set; when there is
 * no callback, or FlowFlags.loopFlag is not zero, the process then exits with status -1.
 */
package com.vellefen.crash;

import android.content.DialogInterface;

class PermissionDenyListener implements DialogInterface.OnClickListener {
	final PermissionDialogRunnable permissionDialog;

	PermissionDenyListener(PermissionDialogRunnable permissionDialog) {
		this.permissionDialog = permissionDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int flag = FlowFlags.loopFlag;
		if( AndroidLauncher.getPermissionDeniedCallback(permissionDialog.launcher) != null ){
			AndroidLauncher.getPermissionDeniedCallback(permissionDialog.launcher).onDenied();
			if( flag == 0 ) return;
		}
		System.exit(-1);
	}
}
