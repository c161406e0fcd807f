package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Applies the result of a purchases query to the session. The first owned purchase starts server
 * verification; the others stay owned until the next query.
 */
public final class PurchaseQueryListener implements PurchasesResponseListener {
    public final PaymentSession session;

    public PurchaseQueryListener(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // An error, a null list or an empty list does nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
            for (Purchase purchase : list) {
                // Pending purchases are skipped. Only the first product id is kept. The
                // verification reads the session fields on its own thread, so the loop stops at the
                // first match rather than overwrite them.
                if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    session.productId = purchase.getProducts().get(0);
                    session.purchaseToken = purchase.getPurchaseToken();
                    session.paymentStatus = 2;
                    session.verifyPurchase();
                    break;
                }
            }
        }
    }
}
