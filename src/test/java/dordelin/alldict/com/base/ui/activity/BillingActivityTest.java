/*
 * Robolectric tests of the billing screen, driven by the stub BillingClient. Each test sets at
 * most one of the stub's two static purchases, then starts the activity and drains the main looper
 * so the stub's posted callbacks reach it. It then checks the premium preference, the latest
 * dialog and the progress bar. The @After method clears both purchases so that one test's purchase
 * does not carry into the next.
 */
package dordelin.alldict.com.base.ui.activity;

import static dordelin.alldict.com.base.ui.activity.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import dordelin.alldict.idtr.R;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import util.Preferences;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    private static final String PRODUCT = "dordelin.alldict.idtr.buy";

    /**
     * setup() takes the activity through create, start and resume. The stub posts every answer to
     * the main looper, so idle() is what delivers the connection, the purchase query and any flow
     * result to the activity.
     */
    private static BillingActivity start() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @After
    public void resetBilling() {
        BillingClient.setOwnedPurchase(null);
        BillingClient.setFlowPurchase(null);
    }

    @Test
    public void unpaidStaysWithoutPremium() {
        BillingActivity activity = start();
        assertFalse(Preferences.getInstance(context()).isPremium());
        assertNull(ShadowDialog.getLatestDialog());
        // With neither purchase set, the stub reports nothing owned, so premium stays off, no
        // dialog appears and the progress bar stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void anOwnedPurchaseIsRestored() {
        // queryPurchasesAsync returns this purchase as already owned, so premium is restored and
        // no purchase flow completes.
        BillingClient.setOwnedPurchase(new Purchase(PRODUCT, "owned-token"));
        BillingActivity activity = start();
        assertTrue(Preferences.getInstance(context()).isPremium());
        assertEquals(activity.getString(R.string.buying_restored), TestSupport.dialogMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aCompletedPurchaseIsAcknowledgedAndOpensMain() {
        Purchase purchase = new Purchase(PRODUCT, "bought-token");
        // launchBillingFlow completes with this purchase and also moves it to the owned slot,
        // which is what lets the stub's acknowledgePurchase find it.
        BillingClient.setFlowPurchase(purchase);
        BillingActivity activity = start();
        assertTrue(purchase.e());
        assertTrue(Preferences.getInstance(context()).isPremium());
        assertEquals(activity.getString(R.string.buying_done), TestSupport.dialogMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click only queues the start of the next screen, so the looper is idled before
        // reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
