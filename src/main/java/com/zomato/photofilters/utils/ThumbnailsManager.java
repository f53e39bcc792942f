package com.zomato.photofilters.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.zomato.photofilters.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A static registry class to persist the filters and thumbnails
 */
public final class ThumbnailsManager {

    /**
     * List of filters
     */
    private static List<ThumbnailItem> filterThumbs = new ArrayList<>(10);
    /**
     * List of thumbnails
     */
    private static List<ThumbnailItem> processedThumbs = new ArrayList<>(10);

    /**
     * Adds a filter to registry
     *
     * @param filter An object of {@link ThumbnailItem}
     */
    public static void addThumb(ThumbnailItem filter) {
        // Duplicates are not checked, so the same filter added twice appears twice.
        filterThumbs.add(filter);
    }

    /**
     * Removes all the filters and thumbnails
     */
    public static void clearThumbs() {
        // New lists replace the old ones, so a list returned earlier by processThumbs keeps its
        // contents.
        filterThumbs = new ArrayList<>();
        processedThumbs = new ArrayList<>();
    }

    /**
     * Generates thumbnails from all the filters
     *
     * @param context Context required to create bitmaps and fetch other resources
     * @return A list with all the generated thumbnails
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        // Each item is changed in place. Its bitmap must be non-null and is replaced by a scaled,
        // filtered copy before the item is appended to the list returned.
        for (ThumbnailItem item : filterThumbs) {
            Resources r = context.getResources();
            float px = r.getDimension(R.dimen.thumbnail_size);
            item.image = Bitmap.createScaledBitmap(item.image, (int) px, (int) px, false);
            item.image = item.filter.processFilter(item.image);
            processedThumbs.add(item);
        }
        return processedThumbs;
    }
}
