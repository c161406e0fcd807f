package unnamed;

import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.listeners.PSDKEventListener;
import com.melsano.sdk.listeners.PSJSInterfaceListener;

/**
 * Receives events that the page sends through the PSInterface JavaScript bridge.
 */
public final class WebEventListener implements PSJSInterfaceListener {
    public final SdkWebDialog dialog;

    public WebEventListener(SdkWebDialog mDialog) {
        this.dialog = mDialog;
    }

    @Override
    public final void onEvent(String str) {
        PSDKEventListener.OnDelAccListener onDelAccListener;
        if (str.equals("closeUI")) {
            SdkWebDialog.dialog.dismiss();
            // Closing a type 2 dialog also ends the login session.
            if (this.dialog.type == 2) {
                PrivateSDK.logoutSession();
            }
        } else if (str.equals("ok")) {
            SdkWebDialog geActUI = this.dialog;
            // "ok" acts only on type 4. It clears the stored access token before notifying the
            // listener, then closes the dialog.
            if (geActUI.type == 4) {
                ApiUtils.putPref(geActUI.activity, "ps_access_token", "");
                onDelAccListener = this.dialog.deleteAccountListener;
                if (onDelAccListener != null) {
                    onDelAccListener.onSuccessful();
                }
                SdkWebDialog.dialog.dismiss();
            }
        }
    }
}
