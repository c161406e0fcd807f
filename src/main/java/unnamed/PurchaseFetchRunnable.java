/*
 * Background request for the payment product list. It posts the app id, the stored access token
 * and type_pay 3, signed, to the pay-list URL. The JSON reply goes to SessionResponseRunnable on
 * the UI thread.
 */
package unnamed;

import android.app.Activity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class PurchaseFetchRunnable implements Runnable {
    public final PaymentSession session;

    public PurchaseFetchRunnable(PaymentSession mSession) {
        this.session = mSession;
    }

    @Override
    public final void run() {
        String str = ApiUrls.paylistApiUrl;
        Activity activity = this.session.activity;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("app_id", SdkConfig.appId);
        linkedHashMap.put("access_token", ApiUtils.getPref(activity, "ps_access_token"));
        linkedHashMap.put("type_pay", "3");
        // TokenResponseRunnable starts this on a new Thread. The reply is posted back to the UI
        // thread because SessionResponseRunnable works with dialogs and toasts.
        JSONObject postForm = ApiUtils.postForm(str, ApiUtils.signParams(linkedHashMap));
        this.session.activity.runOnUiThread(new SessionResponseRunnable(this, postForm));
    }
}
