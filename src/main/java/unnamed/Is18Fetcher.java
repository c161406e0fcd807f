/*
 * Posts the activity's auth parameters to the is18 endpoint, then hands the response to
 * ConfigApplier on the UI thread.
 */
package unnamed;

import com.melsano.sdk.PrivateSDK;

import org.json.JSONObject;

public final class Is18Fetcher implements Runnable {
    @Override
    public final void run() {
        JSONObject res = ApiUtils.postForm(ApiUrls.is18Url, ApiUtils.buildAuthParams(PrivateSDK.mActivity));
        PrivateSDK.mActivity.runOnUiThread(new ConfigApplier(res));
    }
}
