// Stand-in written for this app for the com.zomato.photofilters library; only what the app calls.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of sub-filters applied to a bitmap. */
public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /**
     * Applies the sub-filters in order. A mutable input is changed in place; an immutable one is
     * first copied to a mutable ARGB_8888 bitmap.
     */
    public Bitmap processFilter(Bitmap input) {
        Bitmap bitmap = input.isMutable() ? input : input.copy(Bitmap.Config.ARGB_8888, true);
        for (SubFilter subFilter : subFilters) {
            bitmap = subFilter.process(bitmap);
        }
        return bitmap;
    }
}
