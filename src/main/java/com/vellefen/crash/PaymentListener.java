/*
 * Receives PrivateSDK payment outcomes. Both success and dismissal are ignored here, so nothing
 * reaches the PaymentCallback from this listener.
 */
package com.vellefen.crash;

import com.melsano.sdk.listeners.PSDKEventListener;

class PaymentListener implements PSDKEventListener.OnPaymentListener {
    final AndroidLauncher launcher;

    PaymentListener(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onSuccessful() {

    }

    @Override
    public void onDismiss() {

    }
}
