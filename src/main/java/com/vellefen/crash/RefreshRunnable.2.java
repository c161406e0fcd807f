package com.vellefen.crash;

class RefreshRunnable implements Runnable{
	final AndroidLauncher launcher;

	RefreshRunnable(final AndroidLauncher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void run() {
		AndroidLauncher.triggerStartSdk(this.launcher);
	}
}
