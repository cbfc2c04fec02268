/*
 * Provides a static helper that copies a bitmap into a new bitmap of the same size, keeping only a
 * centered circle of it.
 */
package com.solvitec.remanamakula.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

public final class GeneralUtils {


    private GeneralUtils(){

    }
    public static Bitmap generateCircularBitmap(Bitmap original)
    {
        int bitmapWidth = original.getWidth();
        int bitmapHeight = original.getHeight();

        Bitmap circularBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Path clippingPath = new Path();
        // The radius is half the shorter side, using integer division: a 300x200 bitmap gives
        // center 150,100 and radius 100, and pixels outside the circle stay transparent in the new
        // ARGB_8888 bitmap.
        clippingPath.addCircle(bitmapWidth / 2, bitmapHeight / 2, Math.min(bitmapWidth, bitmapHeight) / 2, Path.Direction.CCW);

        Canvas canvas = new Canvas(circularBitmap);
        canvas.clipPath(clippingPath);
        canvas.drawBitmap(original, 0, 0, null);

        return circularBitmap;
    }

}
