// Stand-in for the ad service's InterstitialAd (com.google.android.gms.ads): keeps the unit id
// and listener it is given; no ad is ever loaded, so isLoaded() is always false and show() does
// nothing. Like the ad service, isLoaded() throws when called off the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("isLoaded must be called on the main UI thread.");
        }
        return false;
    }

    public void show() {
    }
}
