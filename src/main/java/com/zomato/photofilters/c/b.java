package com.zomato.photofilters.c;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.zomato.photofilters.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A static registry class to persist the filters and thumbnails
 */
public final class b {

    /**
     * List of filters
     */
    private static List<a> a = new ArrayList<>(10);
    /**
     * List of thumbnails
     */
    private static List<a> b = new ArrayList<>(10);

    /**
     * Adds a filter to registry
     *
     * @param filter An object of {@link a}
     */
    public static void a(a filter) {
        // Duplicates are not checked, so the same filter added twice appears twice.
        a.add(filter);
    }

    /**
     * Removes all the filters and thumbnails
     */
    public static void b() {
        // New lists replace the old ones, so a list returned earlier by c keeps its contents.
        a = new ArrayList<>();
        b = new ArrayList<>();
    }

    /**
     * Generates thumbnails from all the filters
     *
     * @param c Context required to create bitmaps and fetch other resources
     * @return A list with all the generated thumbnails
     */
    public static List<a> c(Context c) {
        // Each item is changed in place. Its bitmap must be non-null and is replaced by a scaled,
        // filtered copy before the item is appended to the list returned.
        for (a item : a) {
            Resources r = c.getResources();
            float px = r.getDimension(R.dimen.thumbnail_size);
            item.b = Bitmap.createScaledBitmap(item.b, (int) px, (int) px, false);
            item.b = item.c.c(item.b);
            b.add(item);
        }
        return b;
    }
}
