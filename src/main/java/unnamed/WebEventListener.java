/*
 * Handles events from the SdkWebDialog JavaScript bridge. "closeUI" dismisses the shared dialog
 * and also logs out when the type is 2. In a type 4 dialog, "ok" clears the stored token, reports
 * success to the delete-account listener if one is set, and dismisses the dialog. Other events,
 * and "ok" in other types, do nothing.
 */
package unnamed;

import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.listeners.PSDKEventListener;
import com.melsano.sdk.listeners.PSJSInterfaceListener;

public final class WebEventListener implements PSJSInterfaceListener {
    public final SdkWebDialog dialog;

    public WebEventListener(SdkWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onEvent(String event) {
        if (event.equals("closeUI")) {
            // This dismisses the static dialog, which is the most recently built one.
            SdkWebDialog.dialog.dismiss();
            if (this.dialog.type == 2) {
                PrivateSDK.logoutSession();
            }
        } else if (event.equals("ok")) {
            if (this.dialog.type == 4) {
                ApiUtils.putPref(this.dialog.activity, "ps_access_token", "");
                PSDKEventListener.OnDelAccListener onDelAccListener = this.dialog.deleteAccountListener;
                if (onDelAccListener != null) {
                    onDelAccListener.onSuccessful();
                }
                SdkWebDialog.dialog.dismiss();
            }
        }
    }
}
