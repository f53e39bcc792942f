/*
 * Builds the wings effect in the same way as the other eraser-source editors. It uses the fitted
 * photo from faceBitmap and a list of three wing images. compose redraws when a wing is picked or
 * when the eraser hands back its cut-out through eraserResultBmp. The eraser opens only on first
 * creation.
 */
package com.tools.photolab.effect.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

import com.tools.photolab.effect.adapter.StickerAdapter;
import com.tools.photolab.effect.utils.Constants;

import java.util.Arrays;
import java.util.List;

import photoeditor.shartine.mobile.R;

/**
 * Wings: the chosen wings drawn behind the cut-out, on the photo.
 */
public class WingsActivity extends BaseActivity {
    public static Bitmap faceBitmap, eraserResultBmp;
    private static final List<Integer> WINGS = Arrays.asList(R.drawable.wings_1, R.drawable.wings_2, R.drawable.wings_3);
    /**
     * Index into WINGS. It is 0 until the user picks, so the first wings show at once.
     */
    private int wings;

    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEditor(R.layout.activity_effect_editor, R.string.effect_wings);
        photo = fitToScreen(faceBitmap);
        cutout = photo;
        showList(R.id.rv_options, new StickerAdapter(this, WINGS, (view, position) -> {
            wings = position;
            compose();
        }));
        compose();
        if (savedInstanceState == null) {
            openEraser(photo, Constants.KEY_WINGS);
        }
    }

    @Override
    protected void compose() {
        Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        int width = out.getWidth(), height = out.getHeight();
        Bitmap art = BitmapFactory.decodeResource(getResources(), WINGS.get(wings));
        // The wings are stretched over the full width and over the band from one tenth to seven
        // tenths of the height; for a 1000-pixel-high photo that is rows 100 to 700. They are
        // drawn before the cut-out, so the subject covers them.
        canvas.drawBitmap(art, null, new Rect(0, height / 10, width, height * 7 / 10), null);
        canvas.drawBitmap(cutout, 0, 0, null);
        showResult(out);
    }

    @Override
    protected Bitmap eraserResult() {
        return eraserResultBmp;
    }
}
