/*
 * Drives the restore check on the second billing client. After a successful setup, it queries the
 * owned in-app purchases and hands them to onRestoreResult, which either restores premium or
 * starts the purchase flow.
 */
package dordelin.alldict.com.base.ui.activity;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

class RestoreSetupListener implements BillingClientStateListener {

    final  BillingActivity billingActivity;
    final  BillingClient client;

    RestoreSetupListener(BillingActivity billingActivity, BillingClient billingClient) {
        this.billingActivity = billingActivity;
        client = billingClient;
    }

    private void onRestoreResult(BillingResult billingResult,
                                 List purchases) {
        // Non-OK results do nothing, so neither a restore nor a purchase flow starts.
        if (billingResult.getResponseCode() ==
                BillingClient.BillingResponseCode.OK) {
            // An empty list means nothing is owned and leads to the purchase flow; a non-empty
            // list without the product starts neither.
            if (purchases.size() > 0) {
                String tag = "TAG";
                Log.d(tag, "IN APP SUCCESS RESTORE: " + purchases.size());
                for (int i = 0; i < purchases.size(); i++) {
                    // Restore when an owned purchase contains our product
                    if (((Purchase) purchases.get(i)).b()
                            .contains("dordelin.alldict.idtr.buy")) {
                        // Posted once for each matching purchase.
                        billingActivity.runOnUiThread(new RestoreDoneRunnable(this));
                    }
                }
            } else {
                billingActivity.queryProductDetails();
            }
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() ==
                BillingClient.BillingResponseCode.OK) {
            client.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType("inapp")
                            .build(),
                    (queryResult, purchases) -> onRestoreResult(queryResult, purchases));
        }
    }

    /**
     * Nothing reconnects this client after a disconnect.
     */
    @Override
    public void onBillingServiceDisconnected() {

    }
}
