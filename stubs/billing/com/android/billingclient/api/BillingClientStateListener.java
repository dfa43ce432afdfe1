// Stand-in for Google Play Billing (not served): it answers unpaid unless a test sets a purchase.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
