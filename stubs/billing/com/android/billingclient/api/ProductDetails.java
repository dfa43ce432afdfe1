// Stand-in for Google Play Billing (not served): it answers unpaid unless a test sets a purchase.
package com.android.billingclient.api;

public class ProductDetails {

    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
