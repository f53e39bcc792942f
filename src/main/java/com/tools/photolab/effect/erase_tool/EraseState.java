/*
 * Static fields holding a bitmap and a temporary path and name, shared across the whole process.
 */
package com.tools.photolab.effect.erase_tool;

import android.graphics.Bitmap;

public class EraseState {
    public static Bitmap currentBitmap = null;
    public static String tempPath = "";
    public static String tempName = "";
}
