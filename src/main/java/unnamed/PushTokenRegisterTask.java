/*
 * UI-thread handler for a push-token registration reply. It dismisses the loading indicator and
 * logs success when status is 1. Other statuses, a missing status and a null reply are ignored.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

public final class PushTokenRegisterTask implements Runnable {
    public final JSONObject response;

    public PushTokenRegisterTask(JSONObject response) {
        this.response = response;
    }

    @Override
    public final void run() {
        LoadingDialog.dismissLoading();
        try {
            int status = this.response.getInt("status");
            if (status == 1) {
                Log.d("PrivateSDK", "PushToken register succesful!!!");
            }
        } catch (Exception ignored) {}
    }
}
