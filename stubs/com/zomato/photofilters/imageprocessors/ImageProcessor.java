// Stand-in written for this app for the com.zomato.photofilters library; only what the app calls.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Native pixel operations (libNativeImageProcessor) on ARGB int arrays, changed in place, plus the
 * bitmap read/write the sub-filters use around them.
 */
public final class ImageProcessor {
    static {
        // The library leaves loading this native library to the app; this stub loads it on first
        // use.
        System.loadLibrary("NativeImageProcessor");
    }

    public static native void brightness(int[] pixels, int value);

    public static native void contrast(int[] pixels, float factor);

    public static native void saturation(int[] pixels, float factor);

    public static native void colorOverlay(int[] pixels, int depth, float red, float green, float blue);

    public static native void vignette(int[] pixels, int width, int height, int alpha);

    public static int[] read(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int[] pixels = new int[w * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, bitmap.getHeight());
        return pixels;
    }

    /** Writes the pixels back into the (mutable) bitmap and returns it. */
    public static Bitmap write(Bitmap bitmap, int[] pixels) {
        int w = bitmap.getWidth();
        bitmap.setPixels(pixels, 0, w, 0, 0, w, bitmap.getHeight());
        return bitmap;
    }
}
