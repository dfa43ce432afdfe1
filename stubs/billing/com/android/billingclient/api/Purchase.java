// Stand-in for Google Play Billing (not served): it answers unpaid unless a test sets a purchase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    private final String productId;
    private final String purchaseToken;
    boolean acknowledged;

    /**
     * The library takes purchase JSON and signature here.
     */
    public Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    /** The products of this purchase (getProducts in the library). */
    public List<String> b() {
        return Collections.singletonList(productId);
    }

    /** The purchase token (getPurchaseToken in the library). */
    public String c() {
        return purchaseToken;
    }

    /** Whether the purchase was acknowledged (isAcknowledged in the library). */
    public boolean e() {
        return acknowledged;
    }
}
