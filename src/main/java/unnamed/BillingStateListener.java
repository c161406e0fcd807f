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

    public final PaymentSession billingManager;

    public BillingStateListener(PaymentSession billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Context context = this.billingManager.activity;
        ToastUtil.showShortToast(context, context.getString(R.string.toastErrorTryAgain));
    }

    @Override
    public final void onBillingSetupFinished(BillingResult responseCode) {
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PaymentSession payment = this.billingManager;
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            for (String productID : payment.purchases) {
                QueryProductDetailsParams.Product product = productBuilder.setProductId(productID)
                    .setProductType(BillingClient.ProductType.INAPP).build();
                products.add(product);
            }
            ImmutableList immutableList = ImmutableList.copyOf(products);
            payment.productDetails = new ArrayList<>();
            payment.billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(immutableList).build(),
                new ProductDetailsListener(payment));
            payment.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchaseQueryListener(payment));
        }
    }
}
