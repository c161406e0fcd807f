package com.vellefen.crash;

import com.melsano.sdk.listeners.PSDKEventListener;

class LoginListener implements PSDKEventListener.OnLoginListener {
	final AndroidLauncher launcher;

	LoginListener(final AndroidLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onLoginSuccessful(String token, String username, String email) {
		AndroidLauncher.getLoginCallback(launcher).onLoginSuccessful(token, username, email);
	}

	@Override
	public void onLoginFailed(String error) {
		AndroidLauncher.getLoginCallback(launcher).onLoginFailed(error);
	}
}
