/*
 * Replaces any showing shared web dialog with a type 2 SdkWebDialog, which loads the OTP URL
 * signed with the stored token, then adds the SDK button.
 */
package unnamed;

import android.app.Dialog;

import com.melsano.sdk.PrivateSDK;

public final class ShowAccountDialogRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            Dialog dialog = SdkWebDialog.dialog;
            if (dialog != null && dialog.isShowing()) {
                SdkWebDialog.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        new SdkWebDialog(PrivateSDK.mActivity, 2);
        PrivateSDK.addSDKButton();
    }
}
