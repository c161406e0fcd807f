/*
 * Forwards PrivateSDK's logout success to the callback saved by callLogOut, which must have run
 * first.
 */
package com.vellefen.crash;

import com.melsano.sdk.listeners.PSDKEventListener;

class LogoutListener implements PSDKEventListener.OnLogoutListener {
    final AndroidLauncher launcher;

    LogoutListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onLogoutSuccessful() {
        AndroidLauncher.getLogoutCallback(launcher).onLogoutSuccessful();
    }
}
