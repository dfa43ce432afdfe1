// Stand-in for Google Mobile Ads (an ad service is not rebuilt): an interstitial loads at once and, shown, reports itself shown and dismissed.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
