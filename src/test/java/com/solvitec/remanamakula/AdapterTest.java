/*
 * Robolectric check that archive grid cells which are scrolled off and reused show the image of
 * their own adapter position and not a stale one.
 */
package com.solvitec.remanamakula;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvitec.remanamakula.Activity.ArchiveGridListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    // Archive grid: the top row scrolled away and back, while the newest row stays, shows its own images.
    @Test
    public void recycledGridCellsShowTheirOwnImage() throws Exception {
        // Twenty-four PNGs with different colours and modification times from 1,000,000 to
        // 24,000,000 ms, so newest-first order is unique; file 23 is newest, with colour rgb(230,
        // 25, 200).
        File folder = new File(Environment.getExternalStorageDirectory(), "Selfie Editor");
        folder.mkdirs();
        for (int i = 0; i < 24; i++) {
            ArchiveTest.png(new File(folder, i + ".png"), Color.rgb(i * 10, 255 - i * 10, i % 2 * 200), 1000000L * (i + 1));
        }
        ArchiveGridListActivity activity = Robolectric.buildActivity(ArchiveGridListActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recygallery);
        // Scrolling one row height plus a pixel moves the top row fully off screen, and scrolling
        // back a tenth of a row brings it back in, so its cells are rebound from recycled views.
        int row = grid.getChildAt(0).getHeight();
        grid.scrollBy(0, row + 1);
        grid.scrollBy(0, -row / 10);
        for (int i = 0; i < grid.getChildCount(); i++) {
            int position = grid.getChildAdapterPosition(grid.getChildAt(i));
            Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(i)).getDrawable()).getBitmap();
            // The expected bitmap is decoded from the model's Uri at the same adapter position,
            // and only the centre pixel of the 8x8 image is compared.
            Bitmap expected = BitmapFactory.decodeFile(activity.getGalleryModel().ReadImgFromArray(position).getPath());
            assertEquals("cell " + position, expected.getPixel(4, 4), shown.getPixel(4, 4));
        }
    }
}
