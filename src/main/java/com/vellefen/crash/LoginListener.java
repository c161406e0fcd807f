/*
 * Forwards login success (name, id, token) and failure messages to the LoginCallback last saved by
 * either callLogIn overload. That callback is read without a null check.
 */
package com.vellefen.crash;

import com.melsano.sdk.listeners.PSDKEventListener;

class LoginListener implements PSDKEventListener.OnLoginListener {
    final AndroidLauncher launcher;

    LoginListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onLoginSuccessful(String username, String userId, String accessToken) {
        AndroidLauncher.getLoginCallback(launcher).onLoginSuccessful(username, userId, accessToken);
    }

    @Override
    public void onLoginFailed(String error) {
        AndroidLauncher.getLoginCallback(launcher).onLoginFailed(error);
    }
}
