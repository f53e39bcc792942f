/*
 * Static helpers that read the screen width in pixels from the display metrics and reject null or
 * empty paths.
 */
package com.tools.photolab.effect.utils;

import android.content.Context;
import android.text.TextUtils;

public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True for a non-empty path. */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path);
    }
}
