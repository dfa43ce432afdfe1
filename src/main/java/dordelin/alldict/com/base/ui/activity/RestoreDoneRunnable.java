/*
 * Runs on the UI thread when the restore query finds the product owned; it stores premium, shows
 * the restored message through showMessage and hides the activity's progress bar.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.idtr.R;

import android.view.View;

import util.Preferences;

class RestoreDoneRunnable implements Runnable {

    final RestoreSetupListener restoreListener;

    RestoreDoneRunnable(RestoreSetupListener restoreSetupListener) {
        this.restoreListener = restoreSetupListener;
    }

    @Override
    public void run() {
        Preferences.getInstance(restoreListener.billingActivity).setPremium(true);
        restoreListener.billingActivity.showMessage(
                restoreListener.billingActivity.getString(R.string.buying_restored));
        restoreListener.billingActivity.progressBar.setVisibility(View.GONE);
    }
}
