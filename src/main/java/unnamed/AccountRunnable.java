/*
 * Replaces any showing shared web dialog with a new captcha-type SdkWebDialog (type 3) for the
 * stored username and name, then calls PrivateSDK.addSDKButton.
 */
package unnamed;

import android.app.Dialog;

import com.melsano.sdk.PrivateSDK;

public final class AccountRunnable implements Runnable {
    public final String username;
    public final String name;

    public AccountRunnable(String username, String name) {
        this.username = username;
        this.name = name;
    }

    @Override
    public final void run() {
        // A failed dismiss is ignored, so the new dialog is still built.
        try {
            Dialog dialog = SdkWebDialog.dialog;
            if (dialog != null && dialog.isShowing()) {
                SdkWebDialog.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        // This constructor sets type 3 and shows the dialog itself, so the instance is not kept.
        new SdkWebDialog(PrivateSDK.mActivity, this.username, this.name);
        PrivateSDK.addSDKButton();
    }
}
