package com.vellefen.crash;

import com.melsano.sdk.listeners.PSDKEventListener;

class LoginListener implements PSDKEventListener.OnLoginListener {
    final AndroidLauncher launcher;

    LoginListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onLoginSuccessful(String str1, String str2, String str3) {
        AndroidLauncher.getLoginCallback(launcher).onLoginSuccessful(str1, str2, str3);
    }

    @Override
    public void onLoginFailed(String original) {
        AndroidLauncher.getLoginCallback(launcher).onLoginFailed(original);
    }
}
