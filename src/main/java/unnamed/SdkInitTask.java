/*
 * Initializes Firebase with the SDK activity, requests notification permission, then loads the
 * config, in that order. An exception is logged and skips the steps after it.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.melsano.sdk.PrivateSDK;

public final class SdkInitTask implements Runnable {
    public final PrivateSDK sdk;

    public SdkInitTask(PrivateSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        try {
            FirebaseApp.initializeApp(PrivateSDK.mActivity);
            PrivateSDK.requestNotificationPermission();
            this.sdk.loadConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
