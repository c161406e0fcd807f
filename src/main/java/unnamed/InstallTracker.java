/*
 * Reports an app install to the server. It posts the signed app id with device_os 0 and stores
 * ps_tracking_install as true only when the response status is 1.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class InstallTracker implements Runnable {

    public final Context appContext;

    public InstallTracker(Context context) {
        this.appContext = context;
    }

    @Override
    public final void run() {
        try {
            String res;

            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("app_id", SdkConfig.appId);
            params.put("device_os", "0");
            JSONObject response = ApiUtils.postForm(ApiUrls.installUrl, ApiUtils.signParams(params));

            // A failed request or a missing status ends in the catch, which only logs and leaves
            // the flag unset.
            res = response.getInt("status") == 1 ? "true" : "false";
            if (res.equals("true")) {
                ApiUtils.putPref(appContext, "ps_tracking_install", "true");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
