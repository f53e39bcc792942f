package com.tools.photolab.effect.color_splash_tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.tools.photolab.effect.blur_tool.BlurActivity;

import photoeditor.shartine.mobile.R;

/**
 * Colour splash (B&W): the photo in grey, and the brush brings its colour back where the finger
 * goes. The same screen, brush and size control as Blur.
 */
public class ColorSplashActivity extends BlurActivity {
    @Override
    protected int title() {
        return R.string.effect_b_w;
    }

    @Override
    protected Bitmap background(Bitmap photo) {
        Bitmap grey = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(photo, 0, 0, paint);
        return grey;
    }
}
