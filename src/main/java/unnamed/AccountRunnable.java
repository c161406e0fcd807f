package unnamed;

import android.app.Dialog;

import com.melsano.sdk.PrivateSDK;

/**
 * Replaces any showing account dialog with a type 3 captcha dialog for the given username and
 * name.
 */
public final class AccountRunnable implements Runnable {
    public final String username;
    public final String name;

    public AccountRunnable(String uname, String handle) {
        this.username = uname;
        this.name = handle;
    }

    @Override
    public final void run() {
        try {
            Dialog geActUI = SdkWebDialog.dialog;
            if (geActUI != null && geActUI.isShowing()) {
                SdkWebDialog.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        new SdkWebDialog(PrivateSDK.mActivity, this.username, this.name);
        PrivateSDK.addSDKButton();
    }
}
