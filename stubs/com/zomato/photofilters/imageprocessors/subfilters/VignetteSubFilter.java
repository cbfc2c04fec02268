// Stand-in written for this app for the com.zomato.photofilters library; only what the app calls.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Darkens toward the corners: by alpha/255 (alpha 0..255) at the corners, untouched at the centre.
 * The context is not needed.
 */
public class VignetteSubFilter implements SubFilter {
    private final int alpha;

    /**
     * The context is ignored here, while the library uses it to load its vignette image.
     */
    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int[] pixels = ImageProcessor.read(bitmap);
        ImageProcessor.vignette(pixels, bitmap.getWidth(), bitmap.getHeight(), alpha);
        return ImageProcessor.write(bitmap, pixels);
    }
}
