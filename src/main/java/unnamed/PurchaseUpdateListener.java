/*
 * Handles Play Billing purchase updates for a PaymentSession. When the result is OK and the first
 * purchase is PURCHASED, it stores that purchase's first product id and token, sets paymentStatus
 * to 1 and starts verification. A user cancellation calls the payment listener's onDismiss. Other
 * codes, pending purchases and empty lists do nothing.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.List;

public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final PaymentSession session;

    public PurchaseUpdateListener(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (list != null && !list.isEmpty()) {
                // Only the first purchase and its first product are read; further entries are
                // ignored.
                Purchase purchase = list.get(0);
                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    session.productId = purchase.getProducts().get(0);
                    session.purchaseToken = purchase.getPurchaseToken();
                    session.paymentStatus = 1;
                    session.verifyPurchase();
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            PSDKEventListener.OnPaymentListener listener = this.session.paymentListener;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
