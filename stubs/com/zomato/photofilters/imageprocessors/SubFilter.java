// Missing piece of the photo-filters library: the sub-filter interface.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    /** Applies this sub-filter to the bitmap and returns the result. */
    Bitmap process(Bitmap bitmap);
}
