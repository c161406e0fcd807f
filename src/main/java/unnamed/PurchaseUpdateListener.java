package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.melsano.sdk.listeners.PSDKEventListener;

import java.util.List;

public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final PaymentSession billingManager;

    public PurchaseUpdateListener(PaymentSession billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            if (list != null && !list.isEmpty()) {
                Purchase purchase = (Purchase) list.get(0);
                if (purchase != null && purchase.getPurchaseState() == 1) {
                    PaymentSession billing = this.billingManager;
                    billing.productId = (String) purchase.getProducts().get(0);
                    billing.purchaseToken = purchase.getPurchaseToken();
                    billing.paymentStatus = 1;
                    billing.verifyPurchase();
                }
            }
        } else if (responseCode == 1) {
            PSDKEventListener.OnPaymentListener listener = this.billingManager.paymentListener;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
