/*
 * Handles events from the payment page's JavaScript bridge. "closePay" closes the session. Any
 * other event is treated as a product id: if it is in the server-supplied list, the purchase flow
 * starts for it; otherwise a not-found toast is shown.
 */
package unnamed;

import android.content.Context;

import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSJSInterfaceListener;

public final class PaymentEventListener implements PSJSInterfaceListener {
    public final PaymentSession session;

    public PaymentEventListener(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final void onEvent(String event) {
        if (event.equals("closePay")) {
            PaymentSession.closeSession(this.session);
        } else {
            try {
                // Ids are matched as exact strings. With the list ["gem_100","gem_500"], the event
                // "gem_500" gives index 1 and launches that id. An exception here, such as from a
                // null product list, shows the same not-found toast.
                int index = this.session.productIds.indexOf(event);
                PaymentSession paymentSession = this.session;
                try {
                    if (index >= 0) {
                        PaymentSession.launchPurchaseFlow(paymentSession, paymentSession.productIds.get(index));
                        return;
                    }
                    Context context = paymentSession.activity;
                    ToastUtil.showLongToast(context, context.getString(R.string.notfoundiapitem));
                } catch (Exception e) {
                    Context context = paymentSession.activity;
                    ToastUtil.showLongToast(context, context.getString(R.string.notfoundiapitem));
                }
            } catch (Exception exc) {
                Context context = this.session.activity;
                ToastUtil.showLongToast(context, context.getString(R.string.notfoundiapitem));
            }
        }
    }
}
