/*
 * Replaces any showing shared web dialog with a delete-account SdkWebDialog (type 4) bound to
 * PrivateSDK.onDelAccListener, then adds the SDK button.
 */
package unnamed;

import android.app.Dialog;

import com.melsano.sdk.PrivateSDK;

public final class DeleteAccountRunnable implements Runnable {
    @Override
    public final void run() {
        // A dismiss failure is printed, and creation of the new dialog goes on.
        try {
            Dialog dialog = SdkWebDialog.dialog;
            if (dialog != null && dialog.isShowing()) {
                SdkWebDialog.dialog.dismiss();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        new SdkWebDialog(PrivateSDK.mActivity, PrivateSDK.onDelAccListener);
        PrivateSDK.addSDKButton();
    }
}
