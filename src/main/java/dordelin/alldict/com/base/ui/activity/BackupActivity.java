/*
 * Lets the user back up, restore and share favorites, tied to an email address kept in
 * Preferences. On start, the saved email is shown, or a dialog asks for one. Backup and restore
 * start only once an address is stored, and BackupManager does the work. showProgress,
 * hideProgress and showResult are the public entry points for the progress and result dialogs.
 * Users who are not premium get an interstitial ad loaded on create and shown after the result
 * dialog is dismissed.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.idtr.R;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import backup.BackupManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import permission.PermissionUtils;

import util.ColorUtils;
import util.Preferences;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackupActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView emailView;
    /**
     * Exists only after showProgress has run, which is why hideProgress and showResult check it
     * for null.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds a loaded ad until it is shown or fails to show; null means no ad is ready.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Falls back to asking for the email when none is saved, so on a first start the dialog opens
     * during onCreate.
     */
    private void showEmail() {
        String email = Preferences.getInstance(this).getEmail();
        if (email.length() > 0) {
            emailView.setText(email);
        } else {
            showEmailDialog();
        }
    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource; loading is asynchronous, and the callbacks
        // set or clear mInterstitialAd.
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared after dismissal or a failed show so the same ad is not
                                // shown twice; a new ad is loaded only in onCreate.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                });
    }

    private void showEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Prefilled with the saved email so it can be edited rather than retyped.
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setText(Preferences.getInstance(this).getEmail());

        builder.setMessage(getString(R.string.your_email));

        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // Trimmed and lower-cased with Locale.ROOT so the stored address does not depend on
            // the device locale. An invalid address closes the dialog without saving and without
            // any message.
            String receivedEmail = input.getText().toString().trim().toLowerCase(Locale.ROOT);
            if (isValidEmail(receivedEmail)) {
                Preferences.getInstance(BackupActivity.this)
                        .setEmail(receivedEmail);
                // Refreshes the text view with the newly saved address.
                showEmail();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            // Ignore click
        });

        AlertDialog alert = builder.create();
        // Button colors are set on show, because getButton returns the buttons only once the
        // dialog has been shown.
        alert.setOnShowListener(dialog -> {
            int textColor = ColorUtils.getColor(BackupActivity.this, R.color.theme_blue);
            alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(textColor);
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor);
        });
        alert.show();
    }

    /**
     * Any exception from showing the ad is only logged.
     */
    private void showInterstitial() {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                Log.d("AdmobTag", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when an email is saved. Otherwise it opens the dialog and returns false, so the
     * caller's action does not run and the user must tap again after entering an address.
     */
    private boolean checkEmail() {
        if (Preferences.getInstance(this).getEmail().length() > 0) {
            return true;
        } else {
            showEmailDialog();
            return false;
        }
    }

    private boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;

        final String EMAIL_PATTERN = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]" +
                "+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}])" +
                "|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);

        return matcher.matches();
    }

    /**
     * Wired to the OK button of the result dialog, so the ad can appear only after a result has
     * been shown.
     */
    private void onBackupDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        showInterstitial();
    }

    private void styleButton(AlertDialog alert, DialogInterface dialog) {
        int textColor = ColorUtils.getColor(this, R.color.theme_blue);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(textColor);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnBackup) {
            if (checkEmail()) {
                BackupManager.getInstance(this).backup();
            }
        } else if (id == R.id.btnRestore) {
            if (checkEmail()) {
                BackupManager.getInstance(this).restore();
            }
        } else if (id == R.id.tvBackupEmail) {
            showEmailDialog();
        } else if (id == R.id.btnShareFavorites) {
            // Sharing runs only when the storage permission check passes.
            if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                BackupManager.getInstance(this).shareFavorites();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        Toolbar toolbar = findViewById(R.id.toolbarBackup);
        this.setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        emailView = findViewById(R.id.tvBackupEmail);
        emailView.setOnClickListener(this);
        findViewById(R.id.btnBackup).setOnClickListener(this);
        findViewById(R.id.btnRestore).setOnClickListener(this);
        findViewById(R.id.btnShareFavorites).setOnClickListener(this);

        showEmail();

        // Premium users never get an ad loaded, so showInterstitial only logs for them.
        if (!Preferences.getInstance(this).isPremium()) {
            loadInterstitial();
        }

        // Re-shows the progress dialog when a backup or restore is still running, for example
        // after the activity was recreated.
        if (BackupManager.getInstance(this).isInProgress()) {
            showProgress();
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

    public void showProgress() {
        // The progress message is stored as a string resource name and is resolved to an id at
        // runtime with getIdentifier.
        String progressString = BackupManager.getInstance(this).getProgressMessage();
        progressDialog = ProgressDialog.show(this, "",
                getString(getResources()
                        .getIdentifier(progressString, "string", getPackageName())), true);
        // Not cancelable, so the dialog stays until hideProgress or showResult dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces any progress dialog with a message dialog chosen by result; its OK button dismisses
     * it and then tries the interstitial.
     */
    public void showResult(boolean result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        String message = result ? getString(R.string.backup_error) : getString(R.string.completed);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onBackupDialogDismiss(dialog, which));
        AlertDialog alert = builder.create();
        alert.setOnShowListener(dialog -> styleButton(alert, dialog));
        alert.show();
    }
}
