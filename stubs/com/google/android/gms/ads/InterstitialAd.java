// Stand-in for the Google Mobile Ads SDK (not served here; an ad service): a load succeeds on the
// main thread after the call returns while a network is active, and fails with a network error
// (2) without one; showing the ad closes it at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager.getActiveNetworkInfo() == null) {
                    adListener.onAdFailedToLoad(2);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        adListener.onAdClosed();
    }
}
