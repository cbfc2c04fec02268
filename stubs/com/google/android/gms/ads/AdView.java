// Stand-in written for this app for the com.google.android.gms.ads library: never serves an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Banner view that stays empty and takes no space. */
public class AdView extends View {
    private final NoFillLoader loader = new NoFillLoader();

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        // Always fails with no fill, unlike the library.
        loader.load();
    }

    public void setAdListener(AdListener listener) {
        loader.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
