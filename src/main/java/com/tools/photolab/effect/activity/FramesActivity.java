/*
 * Builds the frames effect. The photo from faceBitmap is fitted to the screen, and two frame
 * entries fill the option list. compose redraws after each pick and after the eraser returns its
 * cut-out through eraserResultBmp. The eraser opens only on first creation.
 */
package com.tools.photolab.effect.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;

import com.tools.photolab.effect.adapter.StyleAdapter;
import com.tools.photolab.effect.blur_tool.BlurActivity;
import com.tools.photolab.effect.model.StatusInfo;
import com.tools.photolab.effect.utils.Constants;

import java.util.ArrayList;

import photoeditor.shartine.mobile.R;

/**
 * Frames: the sharp cut-out on the blurred photo, and the chosen frame drawn over both.
 */
public class FramesActivity extends BaseActivity {
    public static Bitmap faceBitmap, eraserResultBmp;
    /**
     * Each entry pairs the tag offLine with a drawable id, and compose reads the drawable through
     * getCode.
     */
    private final ArrayList<StatusInfo> frames = new ArrayList<>();
    /**
     * Index into frames. It starts at 0, so the first frame shows before any pick.
     */
    private int frame;

    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpEditor(R.layout.activity_effect_editor, R.string.effect_frames);
        photo = fitToScreen(faceBitmap);
        cutout = photo;
        frames.add(new StatusInfo("offLine", R.drawable.frame_1));
        frames.add(new StatusInfo("offLine", R.drawable.frame_2));
        showList(R.id.rv_options, new StyleAdapter(this, frames, position -> {
            frame = position;
            compose();
        }));
        compose();
        if (savedInstanceState == null) {
            openEraser(photo, Constants.KEY_FRAMES);
        }
    }

    @Override
    protected void compose() {
        // The blurred photo is copied to a mutable bitmap because a Canvas can only draw into a
        // mutable one. The cut-out goes on it next, then the frame stretched over the whole result
        // on top.
        Bitmap out = BlurActivity.blur(photo).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(cutout, 0, 0, null);
        Bitmap art = BitmapFactory.decodeResource(getResources(), frames.get(frame).getCode());
        canvas.drawBitmap(art, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        showResult(out);
    }

    @Override
    protected Bitmap eraserResult() {
        return eraserResultBmp;
    }
}
