/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not served by Maven Central). There is no ad
 * service here: loadAd loads nothing, isLoaded stays false and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the library's once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
