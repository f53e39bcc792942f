/*
 * Places stickers on a photo without using the eraser. The photo from faceBitmap is fitted to the
 * screen and shown as a mutable result. Tapping a category switches which sticker list the option
 * row shows, and each sticker tap draws onto a copy of the current result. Stickers accumulate,
 * because each placement starts from the last result.
 */
package com.tools.photolab.effect.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

import com.tools.photolab.effect.adapter.StickerAdapter;
import com.tools.photolab.effect.adapter.StickerCategoryListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photoeditor.shartine.mobile.R;

/**
 * PixLab: stickers of the chosen category placed on the photo, a third of its width, at its centre.
 */
public class PixLabActivity extends BaseActivity {
    public static Bitmap faceBitmap;
    /**
     * CATEGORIES and STICKERS run in parallel: the category at index i opens STICKERS.get(i). Both
     * lists need the same length and order.
     */
    private static final ArrayList<Integer> CATEGORIES = new ArrayList<>(Arrays.asList(R.drawable.sticker_cat_shapes, R.drawable.sticker_cat_marks));
    private static final List<List<Integer>> STICKERS = Arrays.asList(
            Arrays.asList(R.drawable.sticker_circle, R.drawable.sticker_ring),
            Arrays.asList(R.drawable.sticker_square, R.drawable.sticker_triangle));

    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEditor(R.layout.activity_effect_editor, R.string.effect_pix_lab);
        showResult(fitToScreen(faceBitmap).copy(Bitmap.Config.ARGB_8888, true));
        showList(R.id.rv_filters, new StickerCategoryListAdapter(this, CATEGORIES, (view, category) -> showStickers(category)));
        // Shows the first category's stickers before any category is tapped.
        showStickers(0);
    }

    private void showStickers(int category) {
        List<Integer> stickers = STICKERS.get(category);
        showList(R.id.rv_options, new StickerAdapter(this, stickers, (view, position) -> place(stickers.get(position))));
    }

    private void place(int sticker) {
        // Draws on a copy, so the bitmap being replaced is not changed.
        Bitmap out = result.copy(Bitmap.Config.ARGB_8888, true);
        // Example: a 900 by 1200 result gives size 300, left 300 and top 450, a 300-pixel square
        // centred on the photo. Integer division drops any remainder.
        int size = out.getWidth() / 3, left = (out.getWidth() - size) / 2, top = (out.getHeight() - size) / 2;
        new Canvas(out).drawBitmap(BitmapFactory.decodeResource(getResources(), sticker), null, new Rect(left, top, left + size, top + size), null);
        showResult(out);
    }
}
