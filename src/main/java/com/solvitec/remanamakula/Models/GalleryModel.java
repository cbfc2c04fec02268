/*
 * Keeps an ordered list of image URIs that GalleryAdapter reads by position.
 */
package com.solvitec.remanamakula.Models;

import android.net.Uri;

import java.util.ArrayList;

public class GalleryModel {
    ArrayList<Uri> galleryArray = new ArrayList<>();

    public ArrayList<Uri> getGalleryArray() {
        return galleryArray;
    }

    /**
     * Inserts at pos and shifts later entries; pos must be from 0 to size or it throws.
     */
    public void AddImgToArray(int pos, Uri png){
            galleryArray.add(pos,png);

    }
    public Uri ReadImgFromArray(int pos){
        return galleryArray.get(pos);
    }
}
