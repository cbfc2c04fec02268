// Stand-in written for this app for the com.google.android.gms.ads library: never serves an ad.
package com.google.android.gms.ads;

/** Banner size; only the one the app uses. */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
