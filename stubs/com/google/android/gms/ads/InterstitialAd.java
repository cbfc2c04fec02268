// Stand-in written for this app for the com.google.android.gms.ads library: never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** Full-screen ad that never loads, so it is never shown. */
public class InterstitialAd {
    private final NoFillLoader loader = new NoFillLoader();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loader.load();
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    public boolean isLoaded() {
        // Always false, unlike the library after an ad loads.
        return false;
    }

    public void show() {
    }
}
