// Stand-in for the ad service's InterstitialAd: there is no ad network here, so it never loads an
// ad, isLoaded() is false and show() does nothing. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This stub ignores the request and never calls a listener, whereas the real InterstitialAd
     * fetches an ad and reports the outcome to its AdListener.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false here, whereas the real class returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
