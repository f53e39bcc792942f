// Missing piece of the photo-filters library: a filter, the list of sub-filters applied in order.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final List<c> subFilters = new ArrayList<>();

    /** Adds a sub-filter after the ones already added. */
    public void a(c subFilter) {
        subFilters.add(subFilter);
    }

    /** Applies every sub-filter in order, each to the output of the one before. */
    public Bitmap c(Bitmap bitmap) {
        for (c subFilter : subFilters) {
            bitmap = subFilter.a(bitmap);
        }
        return bitmap;
    }
}
