/*
 * Reads a color array resource into an int array, one entry per item, in the resource's order.
 */
package com.tools.photolab.effect.drip_tool.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.annotation.ArrayRes;

public class ColorArrays {
    public static int[] loadColors(Resources resources, @ArrayRes int arrayResId) {
        TypedArray typedArray = resources.obtainTypedArray(arrayResId);
        int size = typedArray.length();
        int[] colors = new int[size];
        for (int j = 0; j < size; ++j) {
            // An item with no value falls back to opaque black, and an empty array yields a
            // zero-length result.
            colors[j] = typedArray.getColor(j, Color.BLACK);
        }
        // Recycled only after every read, since a recycled TypedArray must not be read again.
        typedArray.recycle();
        return colors;
    }

}
