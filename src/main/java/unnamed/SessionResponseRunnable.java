/*
 * Runs on the UI thread with the pay-list reply from PurchaseFetchRunnable and acts on its status.
 * Status 0 ends the login session and reopens login. Status 2 refreshes the token and then fetches
 * again. Status 1 stores the product ids, creates and connects a BillingClient, and shows the
 * payment page. Other statuses do nothing more. A parse or runtime error shows a retry toast and
 * closes the payment session.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionResponseRunnable implements Runnable {
    public final PurchaseFetchRunnable fetchRunnable;
    public final JSONObject response;

    public SessionResponseRunnable(PurchaseFetchRunnable fetchRunnable, JSONObject response) {
        this.fetchRunnable = fetchRunnable;
        this.response = response;
    }

    @Override
    public final void run() {
        // The loading indicator is dismissed first, so every branch below starts with it gone.
        LoadingDialog.dismissLoading();
        try {
            int status = this.response.getInt("status");
            // Status 0 clears the stored token to empty, closes the payment session, logs out the
            // SDK and shows the login web view again. No msg is shown.
            if (status == 0) {
                ApiUtils.putPref(this.fetchRunnable.session.activity, "ps_access_token", "");
                Context context = this.fetchRunnable.session.activity;
                ToastUtil.showLongToast(context, context.getString(R.string.sessionend));
                PaymentSession.closeSession(this.fetchRunnable.session);
                PrivateSDK.logoutSession();
                WebLoginDialog.instance.showLoginWebView();
                return;
            } else if (status != 1) {
                // Status 2 starts RefreshTokenTask with step 1 on a new thread.
                // TokenResponseRunnable sees step 1 and starts a new PurchaseFetchRunnable, so a
                // successful refresh repeats this fetch.
                if (status == 2) {
                    PaymentSession paymentSession = this.fetchRunnable.session;
                    LoadingDialog.showLoading(paymentSession.activity, false,
                            paymentSession.activity.getString(R.string.textviewProcessing));
                    new Thread(new RefreshTokenTask(paymentSession, 1)).start();
                }
                return;
            }
            JSONArray products = this.response.getJSONArray("list_product");
            // An empty list shows the maintenance toast and closes the session, and no billing
            // client is created.
            if (products.length() == 0) {
                Context context = this.fetchRunnable.session.activity;
                ToastUtil.showLongToast(context, context.getString(R.string.toastMaintance));
                PaymentSession.closeSession(this.fetchRunnable.session);
            } else {
                // A fresh list replaces any earlier one and keeps the server's order.
                // PaymentEventListener looks events up in it.
                this.fetchRunnable.session.productIds = new ArrayList<>();
                for (int i = 0; i < products.length(); i++) {
                    this.fetchRunnable.session.productIds.add(products.getString(i));
                }

                // PurchaseUpdateListener receives purchase updates. The Play Billing builder needs
                // pending purchases enabled, here for one-time products.
                this.fetchRunnable.session.billingClient = BillingClient.newBuilder(this.fetchRunnable.session.activity).setListener(new PurchaseUpdateListener(
                        this.fetchRunnable.session)).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
                // The connection is asynchronous, and BillingStateListener is told when it is set
                // up. The payment page is shown at once, without waiting for it.
                this.fetchRunnable.session.billingClient.startConnection(new BillingStateListener(this.fetchRunnable.session));
                PaymentSession.showPaymentPage(this.fetchRunnable.session);
            }
            // msg is optional, and a missing one is ignored. After status 1 it is shown for both
            // the empty and the filled list.
            try {
                ToastUtil.showLongToast(this.fetchRunnable.session.activity, this.response.getString("msg"));
            } catch (JSONException ignored) {
            }
        } catch (Exception exc) {
            Context context = this.fetchRunnable.session.activity;
            ToastUtil.showShortToast(context, context.getString(R.string.toastErrorTryAgain));
            PaymentSession.closeSession(this.fetchRunnable.session);
        }
    }
}
