/*
 * Opens the background eraser on a 200x200 photo through the static importedBitmap with the neon
 * source key, and waits for its EraseView to appear. pixel and stroke turn photo coordinates into
 * working-bitmap coordinates using the 42 dp padding and the scale read from the bitmap width.
 * Taps on tool buttons wait for any progress dialog to close before the next step. Tests cover
 * auto removal and save, erase with undo, redo and restore, lasso inside and outside, brush shape,
 * background cycling, two-finger panning and the back prompt.
 */
package com.tools.photolab.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.photolab.effect.activity.NeonActivity;
import com.tools.photolab.effect.erase_tool.StickerEraseActivity;
import com.tools.photolab.effect.erase_tool.eraser.EraseView;
import com.tools.photolab.effect.erase_tool.eraser.ZoomTouchListener;
import com.tools.photolab.effect.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photoeditor.shartine.mobile.R;

import static com.tools.photolab.effect.AppTestSupport.idleUntil;
import static com.tools.photolab.effect.AppTestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background eraser on a 200x200 white photo with a red square from 60 to 140. */
@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    private StickerEraseActivity activity;
    private EraseView view;
    private float scale, padding;

    @Before
    public void open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(60, 60, 140, 140, red);
        StickerEraseActivity.importedBitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerEraseActivity.class)
                .putExtra(Constants.KEY_SOURCE, Constants.KEY_NEON);
        activity = Robolectric.buildActivity(StickerEraseActivity.class, intent).setup().get();
        // eraseView is still null right after setup. The main looper runs for up to 5 seconds
        // until it appears.
        idleUntil(() -> activity.eraseView != null, 5000);
        view = activity.eraseView;
        padding = 42 * activity.getResources().getDisplayMetrics().density;
        // The working bitmap is the photo plus padding on each side, scaled. For example, at
        // density 1 the padding is 42 and the denominator 284, so a 568-wide bitmap gives a scale
        // of 2 and maps photo (20, 20) to (124, 124).
        scale = view.getFinalBitmap().getWidth() / (200 + 2 * padding);
    }

    /** The working bitmap's pixel under the photo's (x, y). */
    private int pixel(float x, float y) {
        // The int casts truncate, so a point lands on the working pixel whose cell contains it.
        return view.getFinalBitmap().getPixel((int) ((x + padding) * scale), (int) ((y + padding) * scale));
    }

    /** Moves the brush point (offset above the finger) through the photo's points. */
    private void stroke(float... points) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            // The first pair presses down and every later pair moves, with timestamps a few
            // milliseconds apart so the events stay in order.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // The view draws the brush point offset above the finger, so the finger goes getOffset
            // lower than the target.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, (points[i] + padding) * scale,
                    (points[i + 1] + padding) * scale + view.getOffset(), 0));
        }
        // The release happens at the last pair, so a one-point stroke is a plain tap.
        int last = points.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + points.length, MotionEvent.ACTION_UP, (points[last] + padding) * scale,
                (points[last + 1] + padding) * scale + view.getOffset(), 0));
        // Work the view posts after the stroke runs during this idle.
        AppTestSupport.idle(100);
    }

    private void tap(int id) throws Exception {
        activity.findViewById(id).performClick();
        // Buttons such as save or lasso cut may show a progress dialog. The test waits up to 3
        // seconds for it to close.
        idleUntil(() -> latestDialog() == null, 3000);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void autoOnTheGroundLeavesTheSquareAndSaves() throws Exception {
        tap(R.id.btn_auto);
        // A single tap at (20, 20) lands on the white ground.
        stroke(20, 20);
        // The removal finishes later, so the test waits until that ground pixel turns transparent.
        idleUntil(() -> Color.alpha(pixel(20, 20)) == 0, 3000);
        idleUntil(() -> latestDialog() == null, 3000);
        stroke(20, 20);
        idleUntil(() -> latestDialog() == null, 3000);
        // Two taps still leave the undo counter at 1, so the second tap on the already cleared
        // spot adds no step.
        assertEquals("1", text(R.id.txt_undo));
        tap(R.id.save_image_btn);
        // With the neon source key, saving hands the result back through
        // NeonActivity.eraserResultBmp at the photo's own 200x200 size, without the padding.
        Bitmap result = NeonActivity.eraserResultBmp;
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
        // The square's centre stays red while the four ground points on every side are
        // transparent.
        assertEquals(Color.RED, result.getPixel(100, 100));
        for (int[] ground : new int[][]{{10, 10}, {190, 20}, {100, 180}, {30, 100}}) {
            assertEquals(0, Color.alpha(result.getPixel(ground[0], ground[1])));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void eraseUndoRedoAndRestore() throws Exception {
        tap(R.id.btn_erase);
        // The stroke along y = 30 runs above the red square, which starts at 60.
        stroke(20, 30, 180, 30);
        assertEquals(0, Color.alpha(pixel(100, 30)));
        // y = 170 lies below the square and away from the stroke, so it must stay white.
        assertEquals(Color.WHITE, pixel(100, 170));
        assertEquals("1", text(R.id.txt_undo));
        // One undo brings the row back and moves the single step to the redo counter.
        tap(R.id.btn_undo);
        assertEquals(Color.WHITE, pixel(100, 30));
        assertEquals("0", text(R.id.txt_undo));
        assertEquals("1", text(R.id.txt_redo));
        tap(R.id.btn_redo);
        assertEquals(0, Color.alpha(pixel(100, 30)));
        assertEquals("0", text(R.id.txt_redo));
        // In restore mode the same stroke paints the original photo back over the erased row.
        tap(R.id.btn_restore);
        stroke(20, 30, 180, 30);
        assertEquals(Color.WHITE, pixel(100, 30));
    }

    @Test
    public void lassoKeepsTheInsideOrTheOutside() throws Exception {
        tap(R.id.btn_lasso);
        // Four points trace a closed square from 50 to 150, just around the red square from 60 to
        // 140.
        stroke(50, 50, 150, 50, 150, 150, 50, 150);
        // Inside cut keeps the enclosed area, so the centre stays red and the corner (20, 20) goes
        // transparent.
        tap(R.id.inside_cut_lay);
        assertEquals(Color.RED, pixel(100, 100));
        assertEquals(0, Color.alpha(pixel(20, 20)));
        // Undo brings back the whole photo before the same loop is cut the other way.
        tap(R.id.btn_undo);
        stroke(50, 50, 150, 50, 150, 150, 50, 150);
        // Outside cut clears the enclosed area and keeps the ground.
        tap(R.id.outside_cut_lay);
        assertEquals(0, Color.alpha(pixel(100, 100)));
        assertEquals(Color.WHITE, pixel(20, 20));
    }

    @Test
    public void brushButtonSwitchesRoundAndSquare() throws Exception {
        ImageView brush = activity.findViewById(R.id.btn_brush);
        tap(R.id.btn_brush);
        assertTrue(view.isRectBrushEnabled());
        // With the square brush on, the button shows the circle icon, the shape the next tap
        // switches to.
        assertEquals(R.drawable.ic_circles, shadowOf(brush.getDrawable()).getCreatedFromResId());
        tap(R.id.btn_brush);
        assertFalse(view.isRectBrushEnabled());
        assertEquals(R.drawable.ic_square, shadowOf(brush.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backgroundButtonShowsTheNextBackground() throws Exception {
        ImageView background = activity.findViewById(R.id.btn_bg);
        // Six taps step through the backgrounds in this order, wrapping from tbg5 to tbg and then
        // tbg1.
        int[] next = {R.drawable.tbg2, R.drawable.tbg3, R.drawable.tbg4, R.drawable.tbg5, R.drawable.tbg, R.drawable.tbg1};
        for (int drawable : next) {
            tap(R.id.btn_bg);
            assertEquals(drawable, shadowOf(background.getDrawable()).getCreatedFromResId());
        }
    }

    private static MotionEvent touch(int action, float... points) {
        // One pointer is made per coordinate pair, with ids 0, 1, … in order.
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        // Every event here has time 0 and neutral precision, device and flags. Only the action and
        // the pointers matter.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomPansFromTheFingerThatStays() {
        View layout = new View(activity);
        ZoomTouchListener zoom = new ZoomTouchListener();
        zoom.onTouch(layout, touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer-index bits mark pointer 1, at (300, 100), as the second finger coming down.
        zoom.onTouch(layout, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100));
        zoom.onTouch(layout, touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        // With no index bits, pointer 0 is the one lifted, so the finger at (300, 100) stays.
        zoom.onTouch(layout, touch(MotionEvent.ACTION_POINTER_UP, 100, 100, 300, 100));
        // The move is measured from the remaining finger: 310 − 300 = 10 and 104 − 100 = 4.
        // Measuring from the lifted finger would give 210.
        zoom.onTouch(layout, touch(MotionEvent.ACTION_MOVE, 310, 104));
        assertEquals(10, layout.getTranslationX(), 0.01f);
        assertEquals(4, layout.getTranslationY(), 0.01f);
    }

    @Test
    public void backAsksAboutUnsavedWork() {
        // Back does not close the screen straight away; it shows a dialog with a yes button.
        activity.onBackPressed();
        assertNotNull(latestDialog().findViewById(R.id.yes));
        latestDialog().findViewById(R.id.yes).performClick();
        // Confirming in that dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
