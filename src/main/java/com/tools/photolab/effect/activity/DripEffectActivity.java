/*
 * Builds the drip effect for a photo handed over through the static faceBitmap. onCreate fits the
 * photo to the screen, adds one swatch view per colour in drip_colors, draws a first result using
 * the whole photo as the cut-out, and opens the eraser on first creation. When the eraser returns,
 * BaseActivity's onActivityResult takes eraserResultBmp as the new cut-out and calls compose
 * again. Each swatch tap also recomposes.
 */
package com.tools.photolab.effect.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tools.photolab.effect.drip_tool.utils.ColorArrays;
import com.tools.photolab.effect.utils.Constants;

import photoeditor.shartine.mobile.R;

/**
 * Drip: the drip art, tinted in the chosen colour, drawn behind the cut-out on a white ground.
 */
public class DripEffectActivity extends BaseActivity {
    /**
     * These are static hand-offs. The caller sets faceBitmap before starting this screen, and
     * eraserResultBmp is read through eraserResult after the eraser returns.
     */
    public static Bitmap faceBitmap, eraserResultBmp;
    private int color;

    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEditor(R.layout.activity_effect_editor, R.string.effect_drip);
        photo = fitToScreen(faceBitmap);
        cutout = photo;
        int[] colors = ColorArrays.loadColors(getResources(), R.array.drip_colors);
        // colors[0] is the default colour, so the array must hold at least one colour.
        color = colors[0];
        LinearLayout swatches = findViewById(R.id.ll_colors);
        ((View) swatches.getParent()).setVisibility(View.VISIBLE);
        int size = getResources().getDimensionPixelSize(R.dimen.swatch_size);
        for (int swatchColor : colors) {
            View swatch = new View(this);
            swatch.setBackgroundColor(swatchColor);
            swatch.setOnClickListener(v -> {
                color = swatchColor;
                compose();
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        compose();
        // Only on first creation, so that recreating the screen after a rotation or restore does
        // not open a second eraser.
        if (savedInstanceState == null) {
            openEraser(photo, Constants.KEY_DRIP);
        }
    }

    @Override
    protected void compose() {
        // Each call paints a fresh bitmap in three layers: a white ground, then the drip art
        // stretched over the whole result and tinted with SRC_IN, then the cut-out at the origin.
        // SRC_IN keeps the art's alpha but replaces its colour with the chosen one.
        Bitmap out = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        out.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(out);
        Paint tint = new Paint();
        tint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap art = BitmapFactory.decodeResource(getResources(), R.drawable.drip_1);
        canvas.drawBitmap(art, null, new Rect(0, 0, out.getWidth(), out.getHeight()), tint);
        canvas.drawBitmap(cutout, 0, 0, null);
        showResult(out);
    }

    @Override
    protected Bitmap eraserResult() {
        return eraserResultBmp;
    }
}
