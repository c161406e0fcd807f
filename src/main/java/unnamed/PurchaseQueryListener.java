package unnamed;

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

    public PurchaseQueryListener(PaymentSession mSession) {
        this.session = mSession;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // Response code 0 is OK. An error, a null list or an empty list does nothing.
        if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
            for (Purchase purchase : list) {
                // State 1 is PURCHASED, so pending purchases are skipped. Only the first product
                // id is kept. The verification reads the session fields on its own thread, so the
                // loop stops at the first match rather than overwrite them.
                if (purchase != null && purchase.getPurchaseState() == 1) {
                    PaymentSession paymentSession = this.session;
                    paymentSession.productId = (String) purchase.getProducts().get(0);
                    paymentSession.purchaseToken = purchase.getPurchaseToken();
                    paymentSession.paymentStatus = 2;
                    paymentSession.verifyPurchase();
                    break;
                }
            }
        }
    }
}
