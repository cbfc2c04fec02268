/*
 * Robolectric tests for the saved-image archive: the preview screen's save, share and home
 * buttons, the grid's newest-first order and tap to open, and the pager's share and confirmed
 * delete. The tests share the static SingleTon and MyConstants values and the external "Selfie
 * Editor" folder. @Before resets all of them, so each test sees only the files it writes. png()
 * and shared() are also used by AdapterTest.
 */
package com.solvitec.remanamakula;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.solvitec.remanamakula.Activity.*;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    File dir;

    @Before
    public void reset() {
        // SingleTon and MyConstants are static, so values left by another test would otherwise
        // carry over.
        SingleTon s = SingleTon.INSTANCE;
        s.setImageUri(null); s.setImageBitmap(null); s.setOriginalBitmap(null); s.setUploadType(null);
        MyConstants.SHOW_INTERSTITIAL = true; MyConstants.SHOW_BANNER = true;
        dir = new File(Environment.getExternalStorageDirectory(), "Selfie Editor");
        File[] fs = dir.listFiles();
        // listFiles returns null when the folder is missing; only the top-level files are deleted
        // before the folder is recreated.
        if (fs != null) for (File f : fs) f.delete();
        dir.mkdirs();
    }

    /**
     * Writes an 8x8 PNG of one colour and sets its modification time in ms, which lets tests fix
     * the newest-first order.
     */
    static File png(File f, int color, long time) throws Exception {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        f.setLastModified(time);
        return f;
    }

    /**
     * Clicks a button of the newest AlertDialog, then idles the main looper so posted work
     * finishes before the asserts.
     */
    static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // the chooser started by a share; returns the shared file's name
    static String shared(Activity a) {
        // A share must start a chooser whose EXTRA_INTENT carries EXTRA_STREAM as a content Uri of
        // the app's FileProvider; the Uri's last segment is taken as the file name.
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, c.getAction());
        Uri u = c.<Intent>getParcelableExtra(EXTRA_INTENT).getParcelableExtra(EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        assertEquals("com.solvitec.remanamakula.provider", u.getAuthority());
        return u.getLastPathSegment();
    }

    // Preview as PhotoFilterActivity opens it: save writes the PNG, share opens a chooser, home goes to MainActivity
    @Test
    public void previewSavesSharesAndGoesHome() throws Exception {
        Activity ctx = Robolectric.buildActivity(Activity.class).get();
        // The cached source is named Selfie7 with no extension, yet the archive copy must end in
        // .png.
        File f = png(new File(ctx.getExternalCacheDir(), "Selfie7"), Color.RED, 5000);
        SingleTon.INSTANCE.setImageUri(Uri.fromFile(f));
        SingleTon.INSTANCE.setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
        Activity a = Robolectric.buildActivity(PreviewPhotoActivity.class,
                new Intent(ctx, PreviewPhotoActivity.class)).setup().get();
        a.findViewById(R.id.ivSavePreview).performClick();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(4, 4));
        Thread.sleep(2);
        a.findViewById(R.id.ivSharePreview).performClick();
        // Only checks that the shared file lies in the archive folder, not which saved file it is.
        assertTrue(new File(dir, shared(a)).exists());
        a.findViewById(R.id.ivGoToHome).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // storage not writable: save and share say so, and nothing is shared
        for (File g : dir.listFiles()) g.delete();
        // The folder is replaced by a plain file of the same name, so writing an image into it
        // fails.
        assertTrue(dir.delete() && dir.createNewFile());
        a.findViewById(R.id.ivSavePreview).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.ivSharePreview).performClick();
        // No chooser after a failed share.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Grid shows the archive newest first in three columns; a tap opens ArchiveActivity at that position
    @Test
    public void gridShowsNewestFirstAndOpensPager() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        long[] times = {3000, 1000, 4000, 2000};
        // Modification times 3000, 1000, 4000 and 2000 give newest first BLUE (4000), RED (3000),
        // YELLOW (2000), GREEN (1000), which is the order checked below.
        for (int i = 0; i < 4; i++) png(new File(dir, i + ".png"), colors[i], times[i]);
        ArchiveGridListActivity a = Robolectric.buildActivity(ArchiveGridListActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.recygallery);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        int[] newest = {Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN};
        for (int i = 0; i < 4; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            assertEquals(newest[i], ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(4, 4));
        }
        // The fourth cell lies lower than the third, because with three columns it wraps to the
        // second row.
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(2).getTop());
        grid.getChildAt(2).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ArchiveActivity.class.getName(), open.getComponent().getClassName());
        // The tapped cell's adapter position 2 is passed as the "pos" extra.
        assertEquals(2, open.getIntExtra("pos", -1));
    }

    // Pager, turned with its pages shown, shares the current image; delete (after yes) removes file and page, down to none left
    @Test
    public void pagerSharesAndDeletesDownToEmpty() throws Exception {
        // Three red PNGs with times 1000, 2000 and 3000, so newest first is 2.png, 1.png, 0.png.
        for (int i = 0; i < 3; i++) png(new File(dir, i + ".png"), Color.RED, 1000 * (i + 1));
        // recreate() checks that the pager keeps position 1 through activity recreation.
        ArchiveActivity a = Robolectric.buildActivity(ArchiveActivity.class,
                new Intent().putExtra("pos", 1)).setup().recreate().get();
        ViewPager vp = a.findViewById(R.id.vpArchives);
        assertEquals(1, vp.getCurrentItem());
        a.findViewById(R.id.ivShare).performClick();
        assertEquals("1.png", shared(a));
        a.findViewById(R.id.ivDelete).performClick();
        // Answering no deletes nothing, so all three pages stay.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, vp.getAdapter().getCount());
        // Newest first, position 1 is 1.png; the expected names mean the pager then stays at index
        // 1, so the next delete removes 0.png and leaves 2.png, and the last delete empties the
        // folder.
        String[][] left = {{"0.png", "2.png"}, {"2.png"}, {}};
        for (String[] names : left) {
            a.findViewById(R.id.ivDelete).performClick();
            answer(AlertDialog.BUTTON_POSITIVE);
            assertEquals(names.length, vp.getAdapter().getCount());
            assertEquals(names.length, a.getGalleryModel().getGalleryArray().size());
            // The pager, the gallery model and the folder must each shrink by one after every
            // confirmed delete.
            assertEquals(names.length, dir.list().length);
            for (String n : names) assertTrue(n, new File(dir, n).exists());
        }
        // share with no image left does nothing
        a.findViewById(R.id.ivShare).performClick();
        // Sharing with no image left starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
