/*
 * Robolectric tests for the splash and home screens. reset() clears the SingleTon fields and the
 * static interstitial, then starts MainActivity. Camera and gallery answers are fed back with
 * receiveResult. The tests check which activity was started next and what the SingleTon now holds.
 * choose() and assertCrop() contain the steps the two photo tests share.
 */
package com.solvitec.remanamakula;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrozo.parent.ui.screen.add_kid.AddPhotoDialog;
import com.solvitec.remanamakula.Activity.*;
import com.solvitec.remanamakula.AdmobAds.AdmobAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity home;

    @Before
    public void reset() {
        SingleTon.INSTANCE.setImageUri(null);
        SingleTon.INSTANCE.setUploadType(null);
        MyConstants.SHOW_INTERSTITIAL = true;
        // splashStartsHomeAfterTwoSeconds needs this null so that it can see the splash create a
        // new interstitial.
        AdmobAds.interstitialAd = null;
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Clicks a chooser button; returns the request the home screen started.
    private Intent choose(int button) {
        // The newest dialog is the chooser that the caller's Add photo click opened.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
        // getNextStartedActivity removes the intent from Robolectric's queue, so later calls only
        // see newer starts.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The crop screen must have been started with the Uri and upload type stored in SingleTon.
     */
    private void assertCrop(String type, Uri uri) {
        assertEquals(CropImageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(uri, SingleTon.INSTANCE.getImageUri());
        assertEquals(type, SingleTon.INSTANCE.getUploadType());
    }

    // The splash requests an interstitial, then after 2 s starts MainActivity and finishes.
    @Test
    public void splashStartsHomeAfterTwoSeconds() {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        assertNotNull(AdmobAds.interstitialAd);
        // 1900 ms is not enough; the next 100 ms brings the total to 2000 ms, and only then is the
        // home screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // Add photo opens the chooser (each label on one line), archive opens the grid, more apps views the store link.
    @Test
    public void homeButtons() {
        home.findViewById(R.id.btnAddPhoto).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddPhotoDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // getLineCount stays 0 until the labels are laid out, so the looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        for (int button : new int[] {R.id.llCamera, R.id.llGallery}) {
            ViewGroup b = ShadowDialog.getLatestDialog().findViewById(button);
            // Child 0 of each chooser button is its label.
            assertEquals("one line", 1, ((TextView) b.getChildAt(0)).getLineCount());
        }
        home.findViewById(R.id.btnArchive).performClick();
        assertEquals(ArchiveGridListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnMoreApps).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse(MyConstants.MORE_APP_LINK), more.getData());
    }

    // The camera writes to the provider Uri; cancel changes nothing, a photo goes to the crop.
    @Test
    public void cameraPhoto() throws Exception {
        home.findViewById(R.id.btnAddPhoto).performClick();
        Intent camera = choose(R.id.llCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a FileProvider content Uri, which TestApplication's cache clearing keeps
        // pointing at this test's storage.
        assertEquals("com.solvitec.remanamakula.provider", out.getAuthority());
        // The file is expected in the external cache folder, under the Uri's last path segment.
        File file = new File(home.getExternalCacheDir(), out.getLastPathSegment());
        // A cancelled result must start nothing and leave SingleTon unchanged.
        shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(SingleTon.INSTANCE.getImageUri());
        assertNull(SingleTon.INSTANCE.getUploadType());
        // A real PNG is written where the camera would have saved it, before the OK result.
        try (FileOutputStream o = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Data is null because the photo goes through EXTRA_OUTPUT.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop gets a file Uri of the cache file, not the provider Uri.
        assertCrop("camera", Uri.fromFile(file));
    }

    // A picked content Uri is copied into a new external cache file and goes to the crop.
    @Test
    public void galleryPhoto() throws Exception {
        home.findViewById(R.id.btnAddPhoto).performClick();
        Intent pick = choose(R.id.llGallery);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Lets the shadow content resolver open the picked Uri.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        File copy = new File(SingleTon.INSTANCE.getImageUri().getPath());
        assertEquals(home.getExternalCacheDir(), copy.getParentFile());
        // The copy must match the picked bytes exactly.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(copy.toPath()));
        assertCrop("gallery", Uri.fromFile(copy));
    }
}
