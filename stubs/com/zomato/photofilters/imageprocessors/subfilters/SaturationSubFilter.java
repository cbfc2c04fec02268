// Stand-in written for this app for the com.zomato.photofilters library; only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Scales the colour's distance from its grey (luma); 0 gives greyscale, 1 no change. */
public class SaturationSubFilter implements SubFilter {
    private final float saturation;

    public SaturationSubFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int[] pixels = ImageProcessor.read(bitmap);
        ImageProcessor.saturation(pixels, saturation);
        return ImageProcessor.write(bitmap, pixels);
    }
}
