/*
 * Sells and restores a single in-app product through the Play Billing library. On create, a
 * purchase client connects; when it is ready, restorePurchases opens a second client whose
 * RestoreSetupListener looks for an owned purchase. If the account owns nothing,
 * queryProductDetails launches the purchase flow. Purchases come back through onPurchasesUpdated
 * and are acknowledged, and a successful acknowledgement of the matching product runs
 * PurchaseDoneRunnable on the UI thread. Both outcomes end in showMessage, whose OK button returns
 * to MainActivity.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.idtr.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import util.ColorUtils;
import util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class BillingActivity extends AppCompatActivity {

    /**
     * Compared with purchases after acknowledgement; RestoreSetupListener checks the same id as a
     * literal string.
     */
    private final String productId = "dordelin.alldict.idtr.buy";
    private final String publicKey = "YOUR_LICENSE_PUBLIC_KEY";

    /**
     * Package-private so the done runnables can hide it.
     */
    ProgressBar progressBar;

    private BillingClient billingClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_remove_ads_36dp);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.progressBar);

        // This client's listener receives purchase-flow results; the restore client has its own
        // listener that ignores them.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases().setListener((result, purchases) -> onPurchasesUpdated(result, purchases)).build();

        startConnection();
    }

    private void onPurchaseAcknowledged(Purchase purchase, BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            {
                // Each string in the list from b() is compared with productId, ignoring case. A
                // match posts the premium update to the UI thread, because that update touches
                // views.
                for (String currentPurchase: (List<String>) purchase.b()) {
                    if (currentPurchase.equalsIgnoreCase(productId)) {
                        runOnUiThread(new PurchaseDoneRunnable(this));
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Connects the purchase client and starts the restore check after a successful setup; a lost
     * service connection reconnects by calling this method again.
     */
    void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    restorePurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                startConnection();
            }
        });
    }

    void queryProductDetails() {
        // Builds a one-product request; b and c receive productId and the "inapp" type.
        ArrayList products = new ArrayList<>();
        products.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .b(productId)
                        .c("inapp")
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();


        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    launchPurchaseFlow((ProductDetails) productDetailsList.get(0));
                }
        );
    }

    /**
     * Opens the Play purchase screen for one product; the outcome returns to onPurchasesUpdated
     * through the client listener.
     */
    void launchPurchaseFlow(ProductDetails productDetails) {
        ArrayList productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Launch the billing flow
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * An acknowledgement is sent only when e() returns false, with c() as the purchase token.
     * Otherwise nothing more happens for that purchase, so PurchaseDoneRunnable does not run from
     * here.
     */
    void acknowledgePurchase(Purchase purchase) {
        if (!purchase.e()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.c())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    onAckPurchase -> onPurchaseAcknowledged(purchase, onAckPurchase));
        }
    }

    /**
     * Package-private so the done runnables can call it; tapping OK opens MainActivity instead of
     * just closing the dialog.
     */
    final void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                openMain();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int textColor = ColorUtils.getColor(BillingActivity.this,
                        R.color.theme_blue);
                // Styled on show because the button is available only once the dialog is shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(textColor);
            }
        });
        dialog.show();
    }

    private void openMain() {
        Intent i = new Intent(BillingActivity.this, MainActivity.class);
        // CLEAR_TOP with NEW_TASK brings MainActivity to the top and drops activities above it,
        // while this one finishes.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }

    /**
     * Uses a separate client whose listener discards purchase updates, so only the query in
     * RestoreSetupListener decides what happens next.
     */
    void restorePurchases() {
        BillingClient restoreClient = BillingClient.newBuilder(this)
                .enablePendingPurchases().setListener((result, purchases) -> ignorePurchases(result, purchases)).build();
        restoreClient.startConnection(new RestoreSetupListener(this, restoreClient));
    }

    private static void ignorePurchases(BillingResult result, List purchases) {
        // We came here to restore only
    }

    /**
     * Acknowledges each purchase from a successful update; a null list or any other response code
     * does nothing.
     */
    private void onPurchasesUpdated(BillingResult result, List purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Object purchase : purchases) {
                acknowledgePurchase((Purchase) purchase);
            }
        }
    }
}
