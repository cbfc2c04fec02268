// Stand-in written for this app for the com.zomato.photofilters library; only what the app calls.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/** One step of a Filter; changes the mutable bitmap it is given and returns it. */
public interface SubFilter {
    Bitmap process(Bitmap bitmap);
}
