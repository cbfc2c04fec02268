/*
 * Robolectric tests of the photo path from crop through editing. setUp puts a 40x20 blue image
 * with one red corner pixel in the external cache and stores its Uri in SingleTon, as MainActivity
 * does. cropToEditor runs the first crop (turn right, then save) and returns the intent that crop
 * starts; the editor tests then start PhotoEditActivity with that intent. The crop hands its
 * result on through SingleTon (imageUri, originalBitmap), and the editor's save leaves the
 * flattened result in imageBitmap for PhotoFilterActivity.
 */
package com.solvitec.remanamakula;

import static org.junit.Assert.*;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitec.remanamakula.Activity.CropImageActivity;
import com.solvitec.remanamakula.Activity.PhotoEditActivity;
import com.solvitec.remanamakula.Activity.PhotoFilterActivity;
import com.solvitec.remanamakula.Activity.SingleTon;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
public class CropAndEditorTest {
    /**
     * Short alias for the singleton whose state moves between the screens in these tests.
     */
    private static final SingleTon S = SingleTon.INSTANCE;

    @Before
    public void setUp() throws Exception {
        // The ad flags are static, so they are set again before each test.
        MyConstants.SHOW_BANNER = true;
        MyConstants.SHOW_INTERSTITIAL = true;
        S.setImageBitmap(null);
        S.setOriginalBitmap(null);
        S.setUploadType("gallery");
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        // The single red pixel at (0,0) shows which way the image was turned.
        b.setPixel(0, 0, Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "in.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The upload type "gallery" set above is expected back as the editor's TYPE extra.
        S.setImageUri(Uri.fromFile(f)); // as MainActivity sets it
    }

    /**
     * Runs queued main-looper work so clicks that post results are finished before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Click and idle together, because most buttons here post their work.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static CropImageActivity crop(Intent i) {
        return Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
    }

    /** MainActivity's crop: turn right, then ivCropSave; returns the intent given to the editor. */
    private static Intent cropToEditor() {
        // An intent without "first_time" selects the first-crop flow that leads on to the editor.
        CropImageActivity a = crop(new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class));
        click(a, R.id.rotate_right);
        click(a, R.id.ivCropSave);
        return shadowOf(a).getNextStartedActivity();
    }

    // First crop turns the photo and hands a PNG of the turned size, TYPE and originalBitmap to the editor.
    @Test
    public void firstCropHandsTurnedPngToEditor() {
        Intent i = cropToEditor();
        assertEquals(PhotoEditActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("gallery", i.getStringExtra("TYPE"));
        Bitmap out = BitmapFactory.decodeFile(i.getData().getPath());
        // Turning the 40x20 image a quarter turn swaps its sides to 20x40.
        assertEquals(20, out.getWidth());
        assertEquals(40, out.getHeight());
        // A clockwise turn maps (x, y) to (H-1-y, x) with H = 20, so the red (0,0) lands at (19,
        // 0).
        assertEquals(Color.RED, out.getPixel(19, 0)); // turned clockwise
        // originalBitmap must hold the same pixels as the PNG handed to the editor.
        assertTrue(out.sameAs(S.getOriginalBitmap()));
        // imageUri is moved to the cropped output, so later screens read the crop and not the
        // input.
        assertEquals(i.getData(), S.getImageUri());
    }

    // Crop from the filter screen (first_time 0): save to the archive, share via chooser, back asks first.
    @Test
    public void filterCropSavesSharesAndAsksBeforeLeaving() throws Exception {
        // first_time 0 selects the crop flow reached from the filter screen, which offers save,
        // share and back instead of going to the editor.
        CropImageActivity a = crop(new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("first_time", 0));
        click(a, R.id.ivSaveCrop);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Selfie Editor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        // Width 40 shows the image was saved without being turned.
        assertEquals(40, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // Saving starts no other screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        click(a, R.id.ivShareCrop);
        Intent ch = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, ch.getAction());
        Intent send = ch.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri u = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        assertEquals("com.solvitec.remanamakula.provider", u.getAuthority());
        try (InputStream in = a.getContentResolver().openInputStream(u)) {
            // The shared content decodes to the unturned 40x20 image, so its height is 20.
            assertEquals(20, BitmapFactory.decodeStream(in).getHeight());
        }

        click(a, R.id.ivBackCrop);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave without saving?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The activity keeps running until the dialog is answered.
        assertFalse(a.isFinishing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    // Editor shows the cropped photo, lists 35 stickers, adds one on tap, passes the flattened image on save.
    @Test
    public void editorAddsStickerAndPassesFlattenedImage() {
        // Starts the editor with the very intent the first crop produced.
        PhotoEditActivity e = Robolectric.buildActivity(PhotoEditActivity.class, cropToEditor()).setup().get();
        idle();
        PhotoEditorView v = e.findViewById(R.id.photoEditorView);
        Bitmap photo = ((BitmapDrawable) v.getSource().getDrawable()).getBitmap();
        // The editor shows originalBitmap as the crop stored it.
        assertTrue(photo.sameAs(S.getOriginalBitmap()));
        RecyclerView rv = e.findViewById(R.id.recyclerView);
        assertEquals(35, rv.getAdapter().getItemCount());
        int n = v.getChildCount();
        rv.getChildAt(0).performClick();
        // Tapping the first sticker adds exactly one child view to the editor view.
        assertEquals(n + 1, v.getChildCount());

        click(e, R.id.btnSave);
        Intent next = shadowOf(e).getNextStartedActivity();
        assertEquals(PhotoFilterActivity.class.getName(), next.getComponent().getClassName());
        Bitmap flat = S.getImageBitmap();
        // The flattened image keeps the photo's size, and its pixels differ from the photo's
        // because the sticker is now drawn in.
        assertEquals(photo.getWidth(), flat.getWidth());
        assertEquals(photo.getHeight(), flat.getHeight());
        assertFalse(flat.sameAs(photo));
    }

    // A photo wider than the screen, not taller, is shrunk to the screen width and keeps its shape.
    @Test
    public void editorShrinksWidePhotoKeepingShape() {
        // Screen width w; a 2w x 40 photo shrunk to width w keeps its 2w:40 shape, so its height
        // becomes 20.
        int w = Resources.getSystem().getDisplayMetrics().widthPixels;
        S.setOriginalBitmap(Bitmap.createBitmap(2 * w, 40, Bitmap.Config.ARGB_8888));
        // With no crop run, the editor uses the originalBitmap set just above.
        PhotoEditActivity e = Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent().putExtra("TYPE", "gallery")).setup().get();
        Bitmap shown = ((BitmapDrawable) ((PhotoEditorView) e.findViewById(R.id.photoEditorView)).getSource().getDrawable()).getBitmap();
        assertEquals(w, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    // Editor's archive save: after the rationale the storage request goes on and saves; below API 23 it saves at once.
    @Test
    public void editorSaveAsksForStorageThenSaves() throws Exception {
        PhotoEditActivity e = Robolectric.buildActivity(PhotoEditActivity.class, cropToEditor()).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), "Selfie Editor");
        // With a rationale to show, the storage request goes through the DexterActivity the editor
        // starts.
        shadowOf(e.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        e.CheckPermissionAndSaveImage();
        // DexterActivity is built from the intent the editor started, and it makes the actual
        // permission request.
        DexterActivity d = Robolectric.buildActivity(DexterActivity.class, shadowOf(e).getNextStartedActivity()).setup().get();
        idle();
        ShadowActivity.PermissionsRequest r = shadowOf(d).getLastRequestedPermission();
        assertNotNull(r);
        // The permission is granted before the result is delivered, so the save that follows can
        // write.
        shadowOf(e.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        d.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(1, dir.list().length);
        // The second save falls on a later millisecond than the first.
        Thread.sleep(2);
        int sdk = Build.VERSION.SDK_INT;
        // Below API 23 no runtime request is made and the image is saved at once; the real SDK_INT
        // is restored in finally so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            e.CheckPermissionAndSaveImage();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(2, dir.list().length);
    }
}
