/*
 * Runs on the UI thread after the product's purchase is acknowledged, storing premium, showing the
 * confirmation and hiding the progress bar.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.idtr.R;

import android.view.View;

import util.Preferences;

class PurchaseDoneRunnable implements Runnable {
    final  BillingActivity billingActivity;

    PurchaseDoneRunnable(BillingActivity billingActivity) {
        this.billingActivity = billingActivity;
    }

    @Override
    public void run() {
        Preferences.getInstance(billingActivity).setPremium(true);
        billingActivity.showMessage(billingActivity.getString(R.string.buying_done));
        billingActivity.progressBar.setVisibility(View.GONE);
    }
}
