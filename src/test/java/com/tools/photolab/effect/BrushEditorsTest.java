/*
 * Drives the blur and colour-splash editors through the same path. The editor opens a picker for a
 * result, the test answers with a saved photo URI, strokes the brush across one row, and checks
 * that the original pixels come back along the stroke while the rest keeps the effect. Each test
 * then checks its own extras: the brush-size preview, grey outside the stroke, or closing when no
 * photo is picked.
 */
package com.tools.photolab.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.tools.photolab.effect.blur_tool.BlurActivity;
import com.tools.photolab.effect.blur_tool.TouchImageView;
import com.tools.photolab.effect.color_splash_tool.ColorSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import photoeditor.shartine.mobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blur and colour splash: pick a photo, then the brush brings the original back along the stroke. */
@RunWith(RobolectricTestRunner.class)
public class BrushEditorsTest {
    /** Opens the editor, picks a 320x200 photo striped red and blue, and strokes across y = 50. */
    private static <T extends BlurActivity> T strokeAcross(Class<T> type) throws Exception {
        Bitmap photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        // The stripes are 4 pixels wide. Red falls where x / 4 is even, so x = 161 (160–163) is
        // red and x = 165 (164–167) is blue.
        for (int x = 0; x < 320; x++) for (int y = 0; y < 200; y++) photo.setPixel(x, y, (x / 4) % 2 == 0 ? Color.RED : Color.BLUE);
        Uri uri = HomeFlowTest.save(photo, new File(RuntimeEnvironment.getApplication().getCacheDir(), "stripes.png"));
        T editor = Robolectric.buildActivity(type).setup().get();
        // The editor asks for a photo as soon as it starts. Reading that pending request lets the
        // test answer it.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The URI is handed back as if the user had picked the saved file.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The assertions after the stroke read this same bitmap object, so the brush must paint
        // into the shown bitmap in place.
        Bitmap shown = EditorsTest.result(editor);
        // Before any brushing, the effect covers the whole photo, so a red stripe no longer shows
        // pure red.
        assertNotEquals(Color.RED, shown.getPixel(161, 150));
        TouchImageView view = editor.findViewById(R.id.iv_result);
        float[] point = {40, 50, 280, 50};
        // Touch events are in view coordinates, so the photo points (40, 50) and (280, 50) go
        // through the view's image matrix first.
        view.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // One press, one move and one release give a single straight stroke from x = 40 to x = 280
        // along y = 50.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, point[2], point[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, point[2], point[3], 0));
        // Getting red at 161 and blue at 165 on the stroke shows that the original stripes came
        // back sharp, not just recoloured.
        assertEquals(Color.RED, shown.getPixel(161, 50));
        assertEquals(Color.BLUE, shown.getPixel(165, 50));
        // The row at y = 150 lies 100 pixels below the stroke and must still show the effect.
        assertNotEquals(Color.RED, shown.getPixel(161, 150));
        return editor;
    }

    @Test
    public void blurBringsBackTheSharpPhotoAndSizesItsBrush() throws Exception {
        BlurActivity editor = strokeAcross(BlurActivity.class);
        SeekBar size = editor.findViewById(R.id.sb_brush_size);
        View preview = editor.findViewById(R.id.brush_view);
        // The preview shows only while the slider is being dragged, so the listener is called by
        // hand to open and close that window.
        shadowOf(size).getOnSeekBarChangeListener().onStartTrackingTouch(size);
        assertEquals(View.VISIBLE, preview.getVisibility());
        size.setProgress(90);
        // A progress of 90 gives a brush size of 100. brushSize is read from the class, not from
        // an instance.
        assertEquals(100, TouchImageView.brushSize, 0);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals(View.GONE, preview.getVisibility());
        EditorsTest.assertSaves(editor);
    }

    @Test
    public void colourSplashShowsGreyUntilBrushed() throws Exception {
        ColorSplashActivity editor = strokeAcross(ColorSplashActivity.class);
        int grey = EditorsTest.result(editor).getPixel(161, 150);
        // Equal red, green and blue channels mean the unbrushed area is grey.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        EditorsTest.assertSaves(editor);
    }

    @Test
    public void backWithoutAPhotoCloses() {
        BlurActivity editor = Robolectric.buildActivity(BlurActivity.class).setup().get();
        // Cancelling the opening picker with no data leaves nothing to edit, so the editor must
        // finish.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(editor.isFinishing());
    }
}
