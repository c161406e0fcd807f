/*
 * Replaces any showing web login dialog with a new WebLoginDialog for PrivateSDK.mActivity and
 * PrivateSDK.onLoginListener. It passes on the stored username and password, then adds the SDK
 * button.
 */
package unnamed;

import android.app.Dialog;

import com.melsano.sdk.PrivateSDK;

public final class LoginRunnable implements Runnable {
    public final String username;
    public final String password;

    public LoginRunnable(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        // This checks WebLoginDialog.webDialog, not SdkWebDialog.dialog. A failed dismiss is
        // ignored.
        try {
            Dialog dialog = WebLoginDialog.webDialog;
            if (dialog != null && dialog.isShowing()) {
                WebLoginDialog.webDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        new WebLoginDialog(PrivateSDK.mActivity, PrivateSDK.onLoginListener, this.username, this.password);
        PrivateSDK.addSDKButton();
    }
}
