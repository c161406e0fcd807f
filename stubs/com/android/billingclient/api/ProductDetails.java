// Stand-in for Play Billing's ProductDetails: a product the store sells.
package com.android.billingclient.api;

/**
 * Only the id; Play's also gives type, title and price offers.
 */
public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
