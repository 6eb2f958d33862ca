// Stand-in for the ad SDK, which no registry here serves. There is no ad server, so an
// interstitial counts as loaded (a blank ad) once loadAd is called; show() uses it up and, as a
// real interstitial closes later, tells the listener onAdOpened then onAdClosed on the main
// thread after the calling code has returned.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Loaded at once with no network fetch, and onAdLoaded is never called, unlike the ad
        // library, which loads asynchronously and reports through its listener.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }
}
