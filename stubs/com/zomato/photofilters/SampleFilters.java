// Stand-in written for this app for the com.zomato.photofilters library; only what the app calls.
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;

/** Ready-made looks, each a new Filter. */
public final class SampleFilters {
    /** Cool and washed out, with a little more light and contrast. */
    public static Filter getStarLitFilter() {
        return filter(new SaturationSubFilter(0.5f), new ContrastSubFilter(1.3f),
                new BrightnessSubFilter(15), new ColorOverlaySubFilter(40, 0f, 0.2f, 0.5f));
    }

    /** Strong blue cast, slightly darker. */
    public static Filter getBlueMessFilter() {
        return filter(new BrightnessSubFilter(-10), new ContrastSubFilter(1.1f),
                new ColorOverlaySubFilter(80, 0f, 0.2f, 0.7f));
    }

    /** Vivid, punchy colours with a warm magenta tint. */
    public static Filter getAweStruckVibeFilter() {
        return filter(new SaturationSubFilter(1.6f), new ContrastSubFilter(1.25f),
                new ColorOverlaySubFilter(50, 0.5f, 0.1f, 0.4f));
    }

    /** Yellow-green cast. */
    public static Filter getLimeStutterFilter() {
        return filter(new SaturationSubFilter(1.2f), new ColorOverlaySubFilter(70, 0.2f, 0.7f, 0f));
    }

    /** Dark, muted and purple. */
    public static Filter getNightWhisperFilter() {
        return filter(new BrightnessSubFilter(-35), new ContrastSubFilter(1.2f),
                new SaturationSubFilter(0.6f), new ColorOverlaySubFilter(40, 0.3f, 0.1f, 0.5f));
    }

    private static Filter filter(SubFilter... subFilters) {
        Filter filter = new Filter();
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }
}
