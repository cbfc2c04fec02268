// Stand-in written for this app for the com.google.android.gms.ads library: never serves an ad.
package com.google.android.gms.ads;

/** An ad request; carries no options. */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
