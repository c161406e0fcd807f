/*
 * Runs on the UI thread with the server's verification reply and acts on its status. Status 0
 * clears the stored token, closes the payment session and reopens the login web view. Status 1
 * notifies the listener, consumes the purchase and shows the server's message. Status 2 shows a
 * loading indicator and starts RefreshTokenTask with step 2; any other value closes the session
 * with a retry toast. The loading indicator from verifyPurchase is dismissed first in every case.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSDKEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseStatusTask implements Runnable {
    public final PurchaseVerifyTask owner;
    public final JSONObject response;

    public PurchaseStatusTask(PurchaseVerifyTask owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        LoadingDialog.dismissLoading();
        try {
            int status = this.response.getInt("status");
            PurchaseVerifyTask verifyTask = owner;
            if (status == 0) {
                ApiUtils.putPref(verifyTask.session.activity, "ps_access_token", "");
                Context context = owner.session.activity;
                ToastUtil.showLongToast(context, context.getString(R.string.sessionend));
                // Closing before reopening the login view removes the payment dialog and its
                // billing connection before the user logs in again.
                PaymentSession.closeSession(owner.session);
                WebLoginDialog.instance.showLoginWebView();
            } else if (status == 1) {
                PaymentSession session = verifyTask.session;
                // busy is cleared here because the session stays open when paymentStatus is not 1,
                // and a later purchase must still be able to verify.
                session.busy = false;
                PSDKEventListener.OnPaymentListener listener = session.paymentListener;
                if (listener != null) {
                    listener.onSuccessful();
                }
                PaymentSession closable = owner.session;
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(closable.purchaseToken).build();
                ConsumeResponseListener consumeListener = new ConsumeResponseHandler();
                // Consuming the token lets the same product be bought again; the outcome goes to
                // ConsumeResponseHandler.
                closable.billingClient.consumeAsync(consumeParams, consumeListener);
                PaymentSession next = owner.session;
                if (next.paymentStatus == 1) {
                    PaymentSession.closeSession(next);
                }
                try {
                    // A reply without "msg" still counts as success; only this toast is skipped.
                    ToastUtil.showLongToast(owner.session.activity, this.response.getString("msg"));
                } catch (JSONException e) {
                }
            } else if (status == 2) {
                PaymentSession session2 = verifyTask.session;
                Context context = session2.activity;
                LoadingDialog.showLoading(context, false, context.getString(R.string.textviewProcessing));
                // RefreshTokenTask keeps step 2 and passes itself, with the refresh reply, to
                // TokenResponseRunnable.
                new Thread(new RefreshTokenTask(session2, 2)).start();
            } else {
                PaymentSession session3 = verifyTask.session;
                Context context = session3.activity;
                ToastUtil.showShortToast(context, context.getString(R.string.toastErrorTryAgain));
                PaymentSession.closeSession(owner.session);
            }
        } catch (Exception e) {
            // A failed request or a reply without status: the purchase stays owned for next time.
            Context context = owner.session.activity;
            ToastUtil.showShortToast(context, context.getString(R.string.toastErrorTryAgain));
            PaymentSession.closeSession(owner.session);
        }
    }
}
