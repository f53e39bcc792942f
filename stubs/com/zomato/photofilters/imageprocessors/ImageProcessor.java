// Missing piece of the photo-filters library: the image processor that maps pixels through tone
// curve lookup tables.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public final class ImageProcessor {
    /**
     * Maps every pixel of the mutable bitmap in place: each channel through its own table, then
     * through the master (rgb) table. Alpha is kept.
     */
    public static void applyCurves(int[] rgb, int[] red, int[] green, int[] blue, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = rgb[red[(p >> 16) & 0xFF]];
            int g = rgb[green[(p >> 8) & 0xFF]];
            int bl = rgb[blue[p & 0xFF]];
            pixels[i] = (p & 0xFF000000) | (r << 16) | (g << 8) | bl;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
