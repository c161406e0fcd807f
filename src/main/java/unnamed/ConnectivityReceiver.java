/*
 * Each broadcast rechecks the network through the session's activity rather than reading the
 * intent, so any broadcast delivered here triggers the check.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsano.sdk.R;

/**
 * Registered by PaymentSession while its dialog is open. A lost network shows the network toast;
 * when the network comes back, the payment page is loaded again.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public final PaymentSession session;
    /**
     * Remembers an outage so the page reloads once on recovery; it starts false, so online
     * broadcasts with no outage before them reload nothing.
     */
    public boolean networkLost = false;

    public ConnectivityReceiver(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!NetworkUtils.isNetworkAvailable(session.activity)) {
            networkLost = true;
            ToastUtil.showShortToast(session.activity, session.activity.getString(R.string.toastErrorNetwork));
        } else if (networkLost) {
            networkLost = false;
            PaymentSession.showPaymentPage(session);
        }
    }
}
