// Stand-in written for this app for the com.zomato.photofilters library; only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Scales the channels around mid-grey; 1 leaves the image unchanged. */
public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int[] pixels = ImageProcessor.read(bitmap);
        ImageProcessor.contrast(pixels, contrast);
        return ImageProcessor.write(bitmap, pixels);
    }
}
