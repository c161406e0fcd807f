package unnamed;

import android.content.DialogInterface;

import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.listeners.PSDKEventListener;

public final class PaymentDismissListener implements DialogInterface.OnDismissListener {
    public final PaymentSession session;

    public PaymentDismissListener(PaymentSession mSession) {
        this.session = mSession;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PSDKEventListener.OnPaymentListener onPaymentListener = this.session.paymentListener;
        if (onPaymentListener != null) {
            onPaymentListener.onDismiss();
        }
        // 128 is FLAG_KEEP_SCREEN_ON, released once the payment dialog is gone.
        this.session.activity.getWindow().clearFlags(128);
        // Unregister failures are swallowed so dismissal always completes.
        try {
            PrivateSDK.unregistBroadcast(this.session.connectivityReceiver);
        } catch (Exception ignored) {
        }
    }
}
