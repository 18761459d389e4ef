// Stand-in for the Google Mobile Ads SDK (not served here; an ad service): only the callbacks the activities override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
