/*
 * Worker-thread step of verifyPurchase. It reads the session's product id, purchase token,
 * character id and server id and posts them, signed with the stored access token, to
 * ApiUrls.paymentUrl. It then hands the parsed reply, or null on any failure, to
 * PurchaseStatusTask on the UI thread.
 */
package unnamed;

import android.app.Activity;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class PurchaseVerifyTask implements Runnable {
    public final PaymentSession session;

    public PurchaseVerifyTask(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        String urlStr = ApiUrls.paymentUrl;
        PaymentSession s = this.session;
        Activity activity = s.activity;
        String productId = s.productId;
        String token = s.purchaseToken;
        String charId = s.charId;
        String serverId = s.serverId;

        // Insertion order fixes the signature input; type_pay "3" matches the value that
        // showPaymentPage sends.
        LinkedHashMap params = new LinkedHashMap();
        params.put("app_id", SdkConfig.appId);
        params.put("access_token", ApiUtils.getPref(activity, "ps_access_token"));
        params.put("type_pay", String.valueOf(3));
        params.put("product_id", productId);
        params.put("purchase_token", token);
        params.put("char_id", charId);
        params.put("server_id", serverId);

        LinkedHashMap signed = ApiUtils.signParams(params);

        JSONObject json = ApiUtils.postForm(urlStr, signed);
        // The reply is posted back because PurchaseStatusTask shows toasts and dismisses dialogs,
        // which must happen on the UI thread.
        this.session.activity.runOnUiThread(new PurchaseStatusTask(this, json));
    }
}
