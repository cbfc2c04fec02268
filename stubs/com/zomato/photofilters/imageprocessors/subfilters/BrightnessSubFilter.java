// Stand-in written for this app for the com.zomato.photofilters library; only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/** Adds the value to red, green and blue, clamped to 0..255. */
public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int[] pixels = ImageProcessor.read(bitmap);
        ImageProcessor.brightness(pixels, brightness);
        return ImageProcessor.write(bitmap, pixels);
    }
}
