/*
 * Pairs an optional bitmap, initially null, with a default photofilters Filter.
 */
package com.solvitec.remanamakula.Models;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image = null;
    public Filter filter =  new Filter();

}
