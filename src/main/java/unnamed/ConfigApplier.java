/*
 * Sets PrivateSDK.is18 from a server response and then adds the SDK button; a missing key or a
 * null response skips both.
 */
package unnamed;

import com.melsano.sdk.PrivateSDK;

import org.json.JSONObject;

public final class ConfigApplier implements Runnable {
    public final JSONObject config;

    public ConfigApplier(JSONObject config) {
        this.config = config;
    }

    @Override
    public final void run() {
        try {
            PrivateSDK.is18 = this.config.getBoolean("is18");
            PrivateSDK.addSDKButton();
        } catch (Exception e) {
        }
    }
}
