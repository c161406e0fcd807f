/*
 * When the login dialog is dismissed, unregisters its connectivity receiver through
 * PrivateSDK.unregistBroadcast, swallowing any exception so that dismissal always completes.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;

public final class LoginDismissListener implements DialogInterface.OnDismissListener {
    public final WebLoginDialog controller;

    public LoginDismissListener(WebLoginDialog controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            PrivateSDK.unregistBroadcast(controller.connectivityReceiver);
        } catch (Exception ignored) {}
    }
}
