/*
 * Reports an app install while the stored "ps_tracking_install" flag is not "true". run() posts a
 * signed form with the app id and device_os "0". On a status 1 reply it stores the flag and fires
 * the "sdk_install_tracking" event.
 */
package unnamed;

import com.melsano.sdk.PrivateSDK;

import java.util.LinkedHashMap;

public final class InstallTrackingTask implements Runnable {
    public InstallTrackingTask() {
    }

    @Override
    public final void run() {
        try {
            String trackedFlag = ApiUtils.getPref(PrivateSDK.mActivity, "ps_tracking_install");
            // A failed request, a reply without status 1, or any exception leaves the flag unset,
            // so a later run tries again.
            if (!trackedFlag.equals("true")) {
                String url = ApiUrls.installUrl;
                var params = new LinkedHashMap<String, String>();
                params.put("app_id", SdkConfig.appId);
                params.put("device_os", "0");
                var responseData = ApiUtils.postForm(url, ApiUtils.signParams(params));
                int responseStatus = responseData.getInt("status");
                if (responseStatus == 1) {
                    ApiUtils.putPref(PrivateSDK.mActivity, "ps_tracking_install", "true");
                    String trackEvent = "sdk_install_tracking";
                    PrivateSDK.trackingEvent(trackEvent);
                }
            }
        } catch (Exception e) {
        }
    }
}
