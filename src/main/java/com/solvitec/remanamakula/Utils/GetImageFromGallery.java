package com.solvitec.remanamakula.Utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import com.solvitec.remanamakula.Models.GalleryModel;
import com.solvitec.remanamakula.R;

import java.io.File;
import java.util.Arrays;

/**
 * Loads the images saved in the app's folder on external storage into a GalleryModel.
 */
public class GetImageFromGallery {
    Activity activity;
    GalleryModel galleryModel;

    public GetImageFromGallery(Activity activity, GalleryModel galleryModel) {
        this.activity = activity;
        this.galleryModel = galleryModel;
    }

    /**
     * Replaces the model's list with the folder's png/jpg/jpeg files, newest first; a missing
     * folder gives an empty list.
     */
    public void GetImageUri() {
        galleryModel.getGalleryArray().clear();
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // listFiles returns null when the folder is missing or unreadable. The name is lower-cased
        // first, so ".PNG" matches. matches() needs the whole name: "a.jpeg" passes, "a.png.tmp"
        // does not.
        File[] files = dir.listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(png|jpe?g)"));
        if (files == null) {
            return;
        }
        // Newest first. Equal times fall back to descending name order, which compares text:
        // "2.png" comes before "10.png".
        Arrays.sort(files, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified())
                : b.getName().compareTo(a.getName()));
        for (int i = 0; i < files.length; i++) {
            galleryModel.AddImgToArray(i, Uri.fromFile(files[i]));
        }
    }

    public int GetImageSize() {
        return galleryModel.getGalleryArray().size();
    }
}
