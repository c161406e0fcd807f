/*
 * Worker-thread request that posts the stored ps_refresh_token, signed together with app_id in
 * that order, to ApiUrls.refreshTokenUrl. It then passes itself and the parsed reply, null on
 * failure, to TokenResponseRunnable on the UI thread.
 */
package unnamed;

import android.app.Activity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class RefreshTokenTask implements Runnable {
    public final PaymentSession session;
    /**
     * Caller-supplied value carried through to TokenResponseRunnable; PurchaseStatusTask passes 2.
     */
    public final int step;

    public RefreshTokenTask(PaymentSession session, int step) {
        this.session = session;
        this.step = step;
    }

    @Override
    public final void run() {
        String urlStr = ApiUrls.refreshTokenUrl;
        PaymentSession s = this.session;
        Activity activity = s.activity;
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", SdkConfig.appId);
        params.put("refresh_token", ApiUtils.getPref(activity, "ps_refresh_token"));
        LinkedHashMap signed = ApiUtils.signParams(params);
        JSONObject json = ApiUtils.postForm(urlStr, signed);
        s.activity.runOnUiThread(new TokenResponseRunnable(this, json));
    }
}
