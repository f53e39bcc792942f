package com.tools.photolab.effect.crop_img.session;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The bitmaps of the current editing session: the source photo, the edited one and the result. A
 * new session clears the last two.
 */
public class EditorSession {
    public static Bitmap sourceBitmap, editedBitmap, resultBitmap;

    public static void setSourceBitmap(Activity activity, Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public static void setEditedBitmap(Activity activity, Bitmap bitmap) {
        editedBitmap = bitmap;
    }

    public static void setResultBitmap(Activity activity, Bitmap bitmap) {
        resultBitmap = bitmap;
    }
}
