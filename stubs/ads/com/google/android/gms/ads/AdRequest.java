// Stand-in for Google Mobile Ads (an ad service is not rebuilt): an interstitial loads at once and, shown, reports itself shown and dismissed.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
