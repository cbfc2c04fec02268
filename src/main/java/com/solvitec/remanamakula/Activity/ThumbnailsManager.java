package com.solvitec.remanamakula.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.solvitec.remanamakula.Models.ThumbnailItem;
import com.solvitec.remanamakula.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the thumbnails added since the last clear and turns them into small filtered previews.
 */
public class ThumbnailsManager {
    /**
     * Static and shared by every caller until clearThumbs runs; adding a new set without clearing
     * first keeps the old items in the list.
     */
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void clearThumbs() {
        thumbs.clear();
    }

    public static void addThumb(ThumbnailItem item) {
        thumbs.add(item);
    }

    /**
     * Replaces each item's image by a square copy of thumbnail_size run through its filter; the
     * copy is always a new bitmap, so a shared source image is never changed by a filter.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
        for (ThumbnailItem item : thumbs) {
            Bitmap small = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // A null source rect draws the whole image stretched to size×size, so the shape is not
            // kept; a 40×20 image fills the square.
            new Canvas(small).drawBitmap(item.image, null, new Rect(0, 0, size, size), null);
            item.image = item.filter.processFilter(small);
        }
        // A new list, so a later clearThumbs does not empty the caller's copy; the items
        // themselves are still shared.
        return new ArrayList<>(thumbs);
    }
}
