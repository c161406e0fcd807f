package unnamed;

import android.content.Context;

import com.melsano.sdk.R;
import com.melsano.sdk.listeners.PSJSInterfaceListener;

public final class PaymentEventListener implements PSJSInterfaceListener {
    public final PaymentSession session;

    public PaymentEventListener(PaymentSession mSession) {
        this.session = mSession;
    }

    @Override
    public final void onEvent(String str) {
        // "closePay" closes the session. Any other event is treated as a product id.
        if (str.equals("closePay")) {
            PaymentSession.closeSession(this.session);
        } else {
            try {
                // The id must be in the list the server returned. An unknown id or any failure
                // shows the same not-found toast.
                int indexOf = this.session.purchases.indexOf(str);
                PaymentSession paymentSession = this.session;
                try {
                    if (indexOf >= 0) {
                        PaymentSession.launchPurchaseFlow(paymentSession, (String) paymentSession.purchases.get(indexOf));
                        return;
                    }
                    Context context = paymentSession.activity;
                    ToastUtil.showLongToast(context, context.getString(R.string.notfoundiapitem));
                } catch (Exception e) {
                    Context context2 = paymentSession.activity;
                    ToastUtil.showLongToast(context2, context2.getString(R.string.notfoundiapitem));
                }
            } catch (Exception exc) {
                Context context3 = this.session.activity;
                ToastUtil.showLongToast(context3, context3.getString(R.string.notfoundiapitem));
            }
        }
    }
}
