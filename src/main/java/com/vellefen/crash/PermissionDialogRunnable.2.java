package com.vellefen.crash;

import android.app.AlertDialog;

class PermissionDialogRunnable implements Runnable {
	final AndroidLauncher launcher;

	PermissionDialogRunnable(AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		AlertDialog.Builder messageBuilder = new AlertDialog.Builder(AndroidLauncher.getActivity());
		int flag = FlowFlags.loopFlag;
		messageBuilder.setTitle(launcher.getString(R.string.text_permission_title));
		messageBuilder.setMessage(launcher.getString(R.string.app_name) + " "
				+ launcher.getString(R.string.text_permission_content));
		messageBuilder.setCancelable(false);
		messageBuilder.setNegativeButton(launcher.getString(R.string.text_cancel), new PermissionDenyListener(this));
		messageBuilder.setPositiveButton(launcher.getString(R.string.text_accept), new PermissionAcceptListener(this));
		AndroidLauncher.setPermissionDialog(launcher, messageBuilder.create());
		AndroidLauncher.getPermissionDialog(launcher).show();
		if( AndroidLauncher.ready ){
			FlowFlags.loopFlag = ++flag;
		}
	}
}
