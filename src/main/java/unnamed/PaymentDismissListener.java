/*
 * Cleanup run when the payment dialog is dismissed. It notifies the session's payment listener if
 * one is set, lets the screen turn off again, and unregisters the session's connectivity receiver.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.WindowManager;

import com.melsano.sdk.PrivateSDK;
import com.melsano.sdk.listeners.PSDKEventListener;

public final class PaymentDismissListener implements DialogInterface.OnDismissListener {
    public final PaymentSession session;

    public PaymentDismissListener(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PSDKEventListener.OnPaymentListener onPaymentListener = this.session.paymentListener;
        if (onPaymentListener != null) {
            onPaymentListener.onDismiss();
        }
        // The screen may turn off again once the payment dialog is gone.
        this.session.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Any failure while unregistering is ignored, so the dismissal ends quietly after the
        // listener call and flag change above.
        try {
            PrivateSDK.unregistBroadcast(this.session.connectivityReceiver);
        } catch (Exception ignored) {
        }
    }
}
