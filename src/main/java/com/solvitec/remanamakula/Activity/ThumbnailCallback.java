/*
 * Callback that receives the photo filter chosen from a thumbnail.
 */
package com.solvitec.remanamakula.Activity;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
