// Stand-in written for this app for the com.google.android.gms.ads library: never serves an ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Holds an ad's listener; answers every load with "no fill" (code 3) on the main looper. */
final class NoFillLoader {
    private static final int ERROR_CODE_NO_FILL = 3;

    AdListener listener;

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read when the task runs, since the app sets the listener after calling loadAd.
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
