package com.tools.photolab.effect.motion_tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.tools.photolab.effect.activity.BaseActivity;
import com.tools.photolab.effect.motion_tool.easing.CubicEasing;
import com.tools.photolab.effect.motion_tool.easing.Easing;
import com.tools.photolab.effect.utils.Constants;

import photoeditor.shartine.mobile.R;

/**
 * Motion: copies of the cut-out trailing behind it to the left, on the photo. The first control
 * sets how many copies, the second how far the trail reaches; the copies' spacing and their fading
 * follow cubic easing.
 */
public class MotionEffectActivity extends BaseActivity {
    public static Bitmap faceBitmap, eraserResultBmp;
    private final Easing easing = new CubicEasing();
    private SeekBar countBar, distanceBar;

    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEditor(R.layout.activity_effect_editor, R.string.effect_motion);
        photo = fitToScreen(faceBitmap);
        cutout = photo;
        countBar = findViewById(R.id.sb_first);
        distanceBar = findViewById(R.id.sb_second);
        countBar.setMax(10);
        countBar.setProgress(5);
        distanceBar.setMax(100);
        distanceBar.setProgress(50);
        SeekBar.OnSeekBarChangeListener recompose = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                compose();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (SeekBar bar : new SeekBar[]{countBar, distanceBar}) {
            bar.setVisibility(View.VISIBLE);
            bar.setOnSeekBarChangeListener(recompose);
        }
        compose();
        if (savedInstanceState == null) {
            openEraser(photo, Constants.KEY_MOTION);
        }
    }

    /**
     * Copy i of count sits easeOut(i) of the distance behind the cut-out, and its opacity falls as
     * easeInOut rises over the trail, so farther copies are fainter.
     */
    static void drawTrail(Canvas canvas, Bitmap cutout, int count, float distance, Easing easing) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = count; i >= 1; i--) {
            float shift = (float) easing.easeOut(i, 0, distance, count);
            paint.setAlpha((int) (200 * (1 - easing.easeInOut(i, 0, 1, count + 1))));
            canvas.drawBitmap(cutout, -shift, 0, paint);
        }
        canvas.drawBitmap(cutout, 0, 0, null);
    }

    @Override
    protected void compose() {
        Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
        drawTrail(new Canvas(out), cutout, countBar.getProgress(), out.getWidth() * distanceBar.getProgress() / 100f, easing);
        showResult(out);
    }

    @Override
    protected Bitmap eraserResult() {
        return eraserResultBmp;
    }
}
