/*
 * Replaces any showing shared web dialog with a type 1 SdkWebDialog, which loads the signed verify
 * URL, then adds the SDK button.
 */
package unnamed;

import android.app.Dialog;

import com.melsano.sdk.PrivateSDK;

public final class OpenWebDialogRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            Dialog dialog = SdkWebDialog.dialog;
            if (dialog != null && dialog.isShowing()) {
                SdkWebDialog.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        new SdkWebDialog(PrivateSDK.mActivity, 1);
        PrivateSDK.addSDKButton();
    }
}
