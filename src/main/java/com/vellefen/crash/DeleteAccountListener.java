/*
 * Passes PrivateSDK's delete-account success to the callback saved by callDellAcc, which must have
 * run first because the callback is read without a null check.
 */
package com.vellefen.crash;

import com.melsano.sdk.listeners.PSDKEventListener;

class DeleteAccountListener implements PSDKEventListener.OnDelAccListener {
    final AndroidLauncher launcher;

    DeleteAccountListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onSuccessful() {
        AndroidLauncher.getDellAccCallback(launcher).onSuccessful();
    }
}
