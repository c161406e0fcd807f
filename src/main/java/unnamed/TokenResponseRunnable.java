/*
 * Runs on the UI thread with the reply to a RefreshTokenTask. It clears the session's busy flag
 * and removes the loading indicator. On status 1 it stores the new access token and resumes the
 * step that needed it: step 1 fetches the product list again, any other step re-runs purchase
 * verification. A status other than 1 closes the payment session with a retry toast.
 */
package unnamed;

import android.content.Context;

import com.melsano.sdk.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenResponseRunnable implements Runnable {
    public final RefreshTokenTask task;
    public final JSONObject response;

    public TokenResponseRunnable(RefreshTokenTask task, JSONObject response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {
        // busy is cleared before any branch, so it is reset even when the reply cannot be read.
        this.task.session.busy = false;
        LoadingDialog.dismissLoading();
        try {
            int status = this.response.getInt("status");
            try {
                // Status 1 without access_token throws into the inner catch. The token is not
                // saved, nothing resumes and the session stays open.
                if (status == 1) {
                    ApiUtils.putPref(this.task.session.activity, "ps_access_token", this.response.getString("access_token"));
                    // Step 1 comes from SessionResponseRunnable's status 2 branch. Loading is
                    // shown again, and the list is fetched on a new thread whose reply
                    // SessionResponseRunnable handles.
                    if (this.task.step == 1) {
                        PaymentSession paymentSession = this.task.session;
                        LoadingDialog.showLoading(paymentSession.activity, false, paymentSession.activity.getString(R.string.textviewProcessing));
                        new Thread(new PurchaseFetchRunnable(paymentSession)).start();
                    } else {
                        this.task.session.verifyPurchase();
                    }
                } else {
                    Context context = this.task.session.activity;
                    ToastUtil.showShortToast(context, context.getString(R.string.toastErrorTryAgain));
                    PaymentSession.closeSession(this.task.session);
                }
                // msg is shown for both outcomes. A missing msg is silently ignored.
                ToastUtil.showLongToast(this.task.session.activity, this.response.getString("msg"));
            } catch (JSONException ignored) {
            }
        } catch (Exception e) {
            // A failed request or a reply without status closes the session, as a refusal does.
            Context context = this.task.session.activity;
            ToastUtil.showShortToast(context, context.getString(R.string.toastErrorTryAgain));
            PaymentSession.closeSession(this.task.session);
        }
    }
}
