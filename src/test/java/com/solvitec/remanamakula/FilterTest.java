/*
 * Robolectric tests for the photo filter screen. start() puts a striped 60x40 photo into SingleTon
 * and opens PhotoFilterActivity with no extras. The tests then drive the screen only through its
 * views: list taps, button clicks, dialog buttons and raw touch events. Every click idles the main
 * looper, so posted work such as dialogs, fragments and the cropper's posted result has finished
 * before the asserts run. The tests cover the filter thumbnails, the brightness, text and emoji
 * tools, cropping, and saving.
 */
package com.solvitec.remanamakula;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvitec.remanamakula.Activity.PhotoFilterActivity;
import com.solvitec.remanamakula.Activity.PreviewPhotoActivity;
import com.solvitec.remanamakula.Activity.SingleTon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private PhotoFilterActivity a;

    @Before
    public void start() {
        // These flags are static and UtilsTest turns SHOW_BANNER off, so each test sets them
        // again.
        MyConstants.SHOW_BANNER = MyConstants.SHOW_INTERSTITIAL = true;
        // A Uri left by an earlier test would otherwise stay in the shared SingleTon; save() reads
        // the Uri that saving sets.
        SingleTon.INSTANCE.setImageUri(null);
        // Each photo() call builds a new bitmap, so the image and the original are separate
        // objects with equal pixels.
        SingleTon.INSTANCE.setImageBitmap(photo());
        SingleTon.INSTANCE.setOriginalBitmap(photo());
        // As PhotoEditActivity starts it: no extras, the photo in SingleTon.
        a = Robolectric.buildActivity(PhotoFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoFilterActivity.class)).setup().get();
        // Runs the work that setup posted before any test touches the views.
        idle();
    }

    /**
     * Three vertical 20-pixel stripes: x / 20 picks the colour, so x = 45 gives c[2], and x = 25
     * gives c[1].
     */
    private static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        int[] c = {0xFFC83232, 0xFF32A050, 0xFF3050C0};
        for (int x = 0; x < 60; x++) for (int y = 0; y < 40; y++) b.setPixel(x, y, c[x / 20]);
        return b;
    }

    /**
     * Runs every task already due on the main looper; without it, posted clicks and dialog changes
     * would not have happened yet.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PhotoEditorView editor() {
        return a.findViewById(R.id.photoFilterView);
    }

    /**
     * Throws ClassCastException if the source drawable is not a BitmapDrawable.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) editor().getSource().getDrawable()).getBitmap();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so the list
     * is scrolled and idled first.
     */
    private void tap(int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(pos);
        idle();
        click(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    /**
     * Assumes the newest dialog is an AlertDialog; button is a DialogInterface BUTTON_* constant.
     */
    private static void press(int button) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    /**
     * createBitmap throws on a zero width or height, so the view must be laid out already.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * All events share one point and a down and event time of 0; they are dispatched in the given
     * order.
     */
    private static void touch(View v, float x, float y, int... actions) {
        for (int action : actions) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * The view is rendered rather than its bitmap read, so a colour filter set on the ImageView
     * counts.
     */
    private int centre() {
        ImageView src = editor().getSource();
        return draw(src).getPixel(src.getWidth() / 2, src.getHeight() / 2);
    }

    /**
     * Tool 0 shows the brightness slider; a down and an up at 30% of its width set the value
     * there.
     */
    private int brighten() {
        tap(R.id.rvFilterTools, 0);
        View sb = a.findViewById(R.id.sbBrightness);
        touch(sb, sb.getWidth() * .3f, sb.getHeight() / 2f, ACTION_DOWN, ACTION_UP);
        return centre();
    }

    // Eleven filter thumbnails; each tap filters the shown photo, the first gives it back unfiltered.
    @Test
    public void filters() {
        assertEquals(11, ((RecyclerView) a.findViewById(R.id.thumbnails)).getAdapter().getItemCount());
        Bitmap orig = photo();
        for (int i = 1; i < 11; i++) {
            tap(R.id.thumbnails, i);
            // sameAs compares size, config and every pixel against a new, unfiltered copy.
            assertFalse("filter " + i, shown().sameAs(orig));
        }
        // Thumbnail 0 must give back exactly the starting pixels.
        tap(R.id.thumbnails, 0);
        assertTrue(shown().sameAs(orig));
    }

    // Brightness slider, text (in the chosen colour; empty adds nothing), emoji (added, sheet closes).
    @Test
    public void tools() {
        int before = centre();
        assertNotEquals(before, brighten());
        tap(R.id.rvFilterTools, 1);
        DialogFragment f = a.getTextEditorDialogFragment();
        ((EditText) f.getDialog().findViewById(R.id.etAddText)).setText("Hi");
        click(f.getDialog().findViewById(R.id.viewColorRed));
        click(f.getDialog().findViewById(R.id.tvDone));
        // Child 0 of the editor view is the photo, so the first added view is at index 1.
        TextView t = (TextView) editor().getChildAt(1);
        assertEquals("Hi", t.getText().toString());
        assertEquals(0xFFE53935, t.getCurrentTextColor());
        tap(R.id.rvFilterTools, 1);
        // Done with an empty text field; the unchanged child count shows nothing was added.
        click(a.getTextEditorDialogFragment().getDialog().findViewById(R.id.tvDone));
        assertEquals(2, editor().getChildCount());

        tap(R.id.rvFilterTools, 3);
        f = a.getMEmojiBSFragment();
        RecyclerView rv = f.getDialog().findViewById(R.id.rvEmoji);
        TextView e = (TextView) rv.findViewHolderForAdapterPosition(0).itemView;
        click(e);
        assertEquals(e.getText(), ((TextView) editor().getChildAt(2)).getText());
        // Choosing an emoji removes the sheet.
        assertFalse(f.isAdded());
    }

    // Crop shows the panel; back asks first; confirming crops the photo with its edits, filters then work on the crop.
    @Test
    public void crop() {
        // Brightness and an emoji are added first, so the crop has to carry both.
        int bright = brighten();
        tap(R.id.rvFilterTools, 3);
        RecyclerView emoji = a.getMEmojiBSFragment().getDialog().findViewById(R.id.rvEmoji);
        click(emoji.findViewHolderForAdapterPosition(0).itemView);
        tap(R.id.rvFilterTools, 2);
        View c = a.findViewById(R.id.ivCropPanel);
        assertEquals(View.VISIBLE, c.getVisibility());
        click(R.id.ivCBack);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The negative button keeps the activity open.
        press(BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        // s is the scale that fits the 60x40 image into the crop view, and (x, y) is the view
        // centre, which is image point (30, 20). A down at x + 30 * s hits the right edge, at
        // image x 60; moving to the centre puts that edge at 30, so the crop is 30x40.
        float s = Math.min(c.getWidth() / 60f, c.getHeight() / 40f), x = c.getWidth() / 2f, y = c.getHeight() / 2f;
        touch(c, x + 30 * s, y, ACTION_DOWN);
        touch(c, x, y, ACTION_MOVE, ACTION_UP);
        click(R.id.ivApply);
        press(BUTTON_POSITIVE);
        assertEquals(View.GONE, c.getVisibility());
        assertEquals(30, shown().getWidth());
        assertEquals(40, shown().getHeight());
        // The brightness and the emoji are in the cropped photo, and only there.
        assertEquals(1, editor().getChildCount());
        assertNull(editor().getSource().getColorFilter());
        // x = 25 is in the green stripe, the same stripe as the centre pixel that brighten()
        // sampled, so the brightness must now be in the bitmap itself.
        assertEquals(bright, shown().getPixel(25, 2));
        assertEquals(11, ((RecyclerView) a.findViewById(R.id.thumbnails)).getAdapter().getItemCount());
        tap(R.id.thumbnails, 1);
        // The filter keeps the cropped width.
        assertEquals(30, shown().getWidth());
    }

    // Save asks first, then PreviewPhotoActivity opens on the saved PNG of the filtered photo.
    @Test
    public void save() {
        tap(R.id.thumbnails, 1);
        Bitmap filtered = shown();
        click(R.id.ivSaveFilter);
        // Nothing starts before the confirmation.
        assertNull(shadowOf(a).getNextStartedActivity());
        press(BUTTON_POSITIVE);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PreviewPhotoActivity.class.getName(), i.getComponent().getClassName());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Options receives the decoded file's MIME type in outMimeType.
        Bitmap saved = BitmapFactory.decodeFile(SingleTon.INSTANCE.getImageUri().getPath(), o);
        assertEquals("image/png", o.outMimeType);
        assertTrue(saved.sameAs(filtered));
    }
}
