// Stand-in written for this app for the com.google.android.gms.ads library: never serves an ad.
package com.google.android.gms.ads;

/** Ad event callbacks; all empty here. Only onAdFailedToLoad is ever called by this stand-in. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
