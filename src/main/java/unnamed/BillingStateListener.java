/*
 * Reacts to the Play Billing connection for a PaymentSession. After a successful setup it queries
 * details for each of the session's product ids as in-app products, and ProductDetailsListener
 * fills the session's list with the results. At the same time it queries existing in-app purchases
 * through PurchaseQueryListener. A lost connection only shows a try-again toast, and a setup
 * result other than OK does nothing.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.melsano.sdk.R;

import java.util.ArrayList;
import java.util.List;

public final class BillingStateListener implements BillingClientStateListener {

    public final PaymentSession session;

    public BillingStateListener(PaymentSession session) {
        this.session = session;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Context context = this.session.activity;
        ToastUtil.showShortToast(context, context.getString(R.string.toastErrorTryAgain));
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PaymentSession payment = this.session;
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            // One builder is reused for all products; setProductId replaces the previous id before
            // each build().
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            for (String productID : payment.productIds) {
                QueryProductDetailsParams.Product product = productBuilder.setProductId(productID)
                    .setProductType(BillingClient.ProductType.INAPP).build();
                products.add(product);
            }
            // A fresh list is set before the async query starts, so the results are not appended
            // to an earlier session's details.
            payment.productDetails = new ArrayList<>();
            payment.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(ImmutableList.copyOf(products)).build(),
                new ProductDetailsListener(payment));
            payment.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchaseQueryListener(payment));
        }
    }
}
