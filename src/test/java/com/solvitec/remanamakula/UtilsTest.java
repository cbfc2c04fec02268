/*
 * Robolectric tests for the AdmobAds helpers, GeneralUtils.generateCircularBitmap and the image
 * helpers of PhotoFilterActivity.Companion. filtered() draws a one-pixel image through a
 * ColorFilter onto a transparent pixel. near() compares colours channel by channel, allowing for
 * rounding. Worked numbers in the tests show the expected arithmetic.
 */
package com.solvitec.remanamakula;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.*;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.solvitec.remanamakula.Activity.GeneralUtils;
import com.solvitec.remanamakula.Activity.PhotoFilterActivity;
import com.solvitec.remanamakula.AdmobAds.AdmobAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * The companion object that holds the static-style image helpers, reached from Java.
     */
    private static final PhotoFilterActivity.Companion F = PhotoFilterActivity.Companion;
    private Activity activity;

    @Before
    public void reset() {
        // Reset in every test because bannerOnlyWhenShown turns SHOW_BANNER off.
        MyConstants.SHOW_BANNER = true;
        MyConstants.SHOW_INTERSTITIAL = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    // Draws a one-pixel image of the colour through the filter; returns the pixel drawn.
    private static int filtered(int color, ColorFilter filter) {
        // A transparent target, so the result is only what the filtered draw puts there.
        Bitmap out = solid(1, 1, Color.TRANSPARENT);
        Paint p = new Paint();
        p.setColorFilter(filter);
        new Canvas(out).drawBitmap(solid(1, 1, color), 0, 0, p);
        return out.getPixel(0, 0);
    }

    /**
     * s takes 0, 8, 16 and 24 for blue, green, red and alpha, and each byte may differ by up to 2:
     * 0xFFA1A3A2 passes for 0xFFA2A2A2.
     */
    private static void near(int expected, int actual) {
        for (int s = 0; s < 32; s += 8)
            assertEquals(Integer.toHexString(actual), expected >>> s & 255, actual >>> s & 255, 2);
    }

    // The banner goes into the container only when SHOW_BANNER is on.
    @Test
    public void bannerOnlyWhenShown() {
        FrameLayout banner = new FrameLayout(activity);
        AdView ad = new AdView(activity);
        AdmobAds.AdmobBanner(ad, banner);
        // The same AdView object must be the container's first child.
        assertSame(ad, banner.getChildAt(0));
        MyConstants.SHOW_BANNER = false;
        FrameLayout off = new FrameLayout(activity);
        AdmobAds.AdmobBanner(new AdView(activity), off);
        assertEquals(0, off.getChildCount());
    }

    // Every error code, known (0..3) or not, has a message naming the code.
    @Test
    public void errorCodes() {
        // The loop also covers -1 and 4, outside the known codes 0 to 3.
        for (int c = -1; c <= 4; c++) assertTrue(AdmobAds.AdmobErrorCode(c).contains("Hata Kodu: " + c));
    }

    // The interval counts four calls and resets on the fifth.
    @Test
    public void interstitialInterval() {
        AdmobAds.AdmobInterstitialRequest(activity);
        for (int n = 1; n <= 4; n++) {
            AdmobAds.InterstitialInterval(activity);
            // The count is read back through GetSharedPrefForAdmob: 1 to 4 after each call, then 0
            // after the fifth.
            assertEquals(n, AdmobAds.GetSharedPrefForAdmob(activity));
        }
        AdmobAds.InterstitialInterval(activity);
        assertEquals(0, AdmobAds.GetSharedPrefForAdmob(activity));
    }

    // Circular crop keeps the centred circle, corners (and a tall image's ends) transparent.
    @Test
    public void circularBitmap() {
        Bitmap sq = GeneralUtils.generateCircularBitmap(solid(100, 100, Color.RED));
        // Corner pixel (2, 2) is outside the circle and fully transparent.
        assertEquals(0, sq.getPixel(2, 2));
        assertEquals(Color.RED, sq.getPixel(50, 50));
        Bitmap tall = GeneralUtils.generateCircularBitmap(solid(100, 200, Color.RED));
        // For 100x200 the circle has diameter 100 centred at (50, 100), covering y 50 to 150: (2,
        // 40) is outside, and (50, 55) is 45 from the centre, so it is inside.
        assertEquals(0, Color.alpha(tall.getPixel(2, 40)));
        assertEquals(Color.RED, tall.getPixel(50, 100));
        assertEquals(Color.RED, tall.getPixel(50, 55));
    }

    // Lightness lightens over white, darkens over black only where there are pixels.
    @Test
    public void lightness() {
        int grey = Color.rgb(100, 100, 100);
        // 100 + (255 - 100) * 0.4 = 162; with -40, 100 * 0.6 = 60.
        near(Color.rgb(162, 162, 162), filtered(grey, F.applyLightness(40)));
        near(Color.rgb(60, 60, 60), filtered(grey, F.applyLightness(-40)));
        near(grey, filtered(grey, F.applyLightness(0)));
        // A transparent pixel stays 0, with no black added.
        assertEquals(0, filtered(Color.TRANSPARENT, F.applyLightness(-40)));
    }

    // enhanceImage, brightness and scaleUp change real pixels and sizes.
    @Test
    public void enhanceBrightnessScale() {
        Bitmap src = solid(2, 2, Color.rgb(100, 50, 20));
        Bitmap out = F.enhanceImage(src, 1.5f, 10f);
        // Each channel is times 1.5 plus 10: 100 -> 160, 50 -> 85, 20 -> 40.
        near(Color.rgb(160, 85, 40), out.getPixel(1, 1));
        // enhanceImage returns a new bitmap and the source keeps its pixels.
        assertEquals(Color.rgb(100, 50, 20), src.getPixel(1, 1));
        // brightness(50) adds 50 per channel and clamps: 220 -> 255 and 0 -> 50; it is an instance
        // method, so a plain new activity object is enough.
        near(Color.argb(255, 150, 255, 50),
                filtered(Color.rgb(100, 220, 0), new PhotoFilterActivity().brightness(50f)));
        Bitmap wide = solid(200, 100, Color.BLUE);
        // 200x100 scaled to width 400 keeps its 2:1 ratio, giving 400x200.
        Bitmap big = F.scaleUp(wide, 400f, false);
        assertEquals(400, big.getWidth());
        assertEquals(200, big.getHeight());
        assertEquals(Color.BLUE, big.getPixel(399, 199));
        assertEquals(200, F.scaleUp(wide, 200f, true).getWidth());
        // Width 100 with false gives null.
        assertNull(F.scaleUp(wide, 100f, false));
    }
}
