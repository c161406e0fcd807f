/*
 * Consume callback that PurchaseStatusTask passes to consumeAsync; it does not act on the result
 * or the token it receives.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class ConsumeResponseHandler implements ConsumeResponseListener {
    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
    }
}
