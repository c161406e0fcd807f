/*
 * Receives the product-details query started for a PaymentSession. With an OK result, a non-empty
 * list is appended to the session's productDetails. An empty list shows a toast on the UI thread
 * and closes the session. Other response codes are ignored.
 */
package unnamed;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.List;

public final class ProductDetailsListener implements ProductDetailsResponseListener {

    public final PaymentSession session;

    public ProductDetailsListener(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<ProductDetails> productList = productDetailsResult.getProductDetailsList();

            if (productList.isEmpty()) {
                // Only the toast goes through runOnUiThread; closeSession runs right away on the
                // thread that delivers this callback.
                this.session.activity.runOnUiThread(new ProductEmptyToast(this));
                PaymentSession.closeSession(this.session);
            } else {
                this.session.productDetails.addAll(productList);
            }
        }
    }
}
