/*
 * Tests five of the six editor screens that go through the eraser, plus PixLab, which gets its
 * sticker from its own lists. Each test puts the photo and the cut-out into the editor's static
 * fields before launching it, because the screen reads them when it is created. eraserReturns then
 * checks that the editor started the eraser with its source key and the photo, and feeds back
 * RESULT_OK. assertChanges and tapItem check that the editor's items alter the shown bitmap.
 * assertSaves checks that saving adds exactly one file to the app folder, holding the same pixels
 * as the screen.
 */
package com.tools.photolab.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photolab.effect.activity.DripEffectActivity;
import com.tools.photolab.effect.activity.FramesActivity;
import com.tools.photolab.effect.activity.NeonActivity;
import com.tools.photolab.effect.activity.PixLabActivity;
import com.tools.photolab.effect.activity.WingsActivity;
import com.tools.photolab.effect.erase_tool.StickerEraseActivity;
import com.tools.photolab.effect.motion_tool.MotionEffectActivity;
import com.tools.photolab.effect.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import photoeditor.shartine.mobile.R;

import static com.tools.photolab.effect.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The six photo editors: each shows its photo, composes the cut-out the eraser hands back, changes
 * the result with its items, and saves into the app folder. The photo, as wide as the screen, is
 * white with a black block; the cut-out is that block alone.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    /**
     * These are rebuilt before every test, so no test sees another test's drawing.
     */
    private Bitmap photo, cutout;

    @Before
    public void photo() {
        photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        cutout = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        Paint black = new Paint();
        // A new Paint draws opaque black, so both bitmaps get a block spanning x 220–270 and y
        // 50–150, centred on (245, 100). The cut-out stays transparent everywhere else.
        new Canvas(photo).drawRect(220, 50, 270, 150, black);
        new Canvas(cutout).drawRect(220, 50, 270, 150, black);
    }

    static Bitmap result(Activity editor) {
        // The cast assumes iv_result holds a BitmapDrawable; any other drawable throws here.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_result)).getDrawable()).getBitmap();
    }

    /** Checks the eraser was sent a copy of the photo for this editor, then hands back the cut-out. */
    private void eraserReturns(Activity editor, String key) {
        // Reading the next started activity also removes it from the shadow's queue, so this
        // should be called once per launch.
        Intent eraser = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickerEraseActivity.class.getName(), eraser.getComponent().getClassName());
        assertEquals(key, eraser.getStringExtra(Constants.KEY_SOURCE));
        // The eraser gets its input through the static importedBitmap, and its width must match
        // the 320-pixel photo.
        assertEquals(photo.getWidth(), StickerEraseActivity.importedBitmap.getWidth());
        Bitmap before = result(editor);
        // The intent carries no data, so the editor has to take the cut-out from its static
        // eraserResultBmp.
        shadowOf(editor).receiveResult(eraser, Activity.RESULT_OK, null);
        assertFalse(before.sameAs(result(editor)));
    }

    private static void tapItem(Activity editor, int list, int position) {
        // Idling lets the RecyclerView lay out. Until then findViewHolderForAdapterPosition
        // returns null and the click would throw.
        idle(100);
        ((RecyclerView) editor.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void assertChanges(Activity editor, Runnable action) {
        // Copying keeps a snapshot even if the action draws into the very bitmap the screen shows.
        Bitmap before = result(editor).copy(Bitmap.Config.ARGB_8888, false);
        action.run();
        assertFalse(before.sameAs(result(editor)));
    }

    /** Save writes the result as a new file of the app folder. */
    static void assertSaves(Activity editor) {
        File folder = RestoreTabTest.appFolder();
        // Names already in the folder are recorded, so only files that save creates count. A
        // missing folder counts as empty.
        java.util.Set<String> before = new java.util.HashSet<>(java.util.Arrays.asList(folder.isDirectory() ? folder.list() : new String[0]));
        editor.findViewById(R.id.tv_save).performClick();
        // Exactly one new file must appear, and decoding it must give back the shown result pixel
        // for pixel.
        File[] files = folder.listFiles((dir, name) -> !before.contains(name));
        assertEquals(1, files.length);
        assertTrue(result(editor).sameAs(android.graphics.BitmapFactory.decodeFile(files[0].getPath())));
    }

    @Test
    public void neonDrawsEffectsAndFiltersTheCutout() {
        NeonActivity.setFaceBitmap(photo);
        NeonActivity.eraserResultBmp = cutout;
        NeonActivity editor = Robolectric.buildActivity(NeonActivity.class).setup().get();
        eraserReturns(editor, Constants.KEY_NEON);
        // Option 1 and filter 3 must each change the result on their own.
        assertChanges(editor, () -> tapItem(editor, R.id.rv_options, 1));
        assertChanges(editor, () -> tapItem(editor, R.id.rv_filters, 3));
        assertSaves(editor);
    }

    @Test
    public void wingsAndFramesChangeWithTheChosenItem() {
        WingsActivity.setFaceBitmap(photo);
        WingsActivity.eraserResultBmp = cutout;
        WingsActivity wings = Robolectric.buildActivity(WingsActivity.class).setup().get();
        eraserReturns(wings, Constants.KEY_WINGS);
        // (245, 100) lies inside the black block, so the cut-out is composed at its own position.
        assertEquals(Color.BLACK, result(wings).getPixel(245, 100));
        assertChanges(wings, () -> tapItem(wings, R.id.rv_options, 2));
        assertSaves(wings);

        FramesActivity.setFaceBitmap(photo);
        FramesActivity.eraserResultBmp = cutout;
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class).setup().get();
        eraserReturns(frames, Constants.KEY_FRAMES);
        assertChanges(frames, () -> tapItem(frames, R.id.rv_options, 1));
        assertSaves(frames);
    }

    @Test
    public void dripTintsItsArtInTheChosenColour() {
        DripEffectActivity.setFaceBitmap(photo);
        DripEffectActivity.eraserResultBmp = cutout;
        DripEffectActivity editor = Robolectric.buildActivity(DripEffectActivity.class).setup().get();
        eraserReturns(editor, Constants.KEY_DRIP);
        // (150, 100) lies outside the block, so it shows the drip art in the first colour.
        assertEquals(0xFFE53935, result(editor).getPixel(150, 100));
        ((LinearLayout) editor.findViewById(R.id.ll_colors)).getChildAt(1).performClick();
        // Tapping the second colour chip repaints the art in that colour, while the block on top
        // stays black.
        assertEquals(0xFF1E88E5, result(editor).getPixel(150, 100));
        assertEquals(Color.BLACK, result(editor).getPixel(245, 100));
        assertSaves(editor);
    }

    @Test
    public void pixLabPlacesTheTappedSticker() {
        PixLabActivity.setFaceBitmap(photo);
        // PixLab is launched as if from the gallery and skips the eraser.
        PixLabActivity editor = Robolectric.buildActivity(PixLabActivity.class, new Intent().putExtra("FromMain", "Gallery")).setup().get();
        assertEquals(Color.WHITE, result(editor).getPixel(150, 100));
        tapItem(editor, R.id.rv_filters, 1);
        // Picking filter item 1 and then option item 0 places a sticker that covers (150, 100).
        tapItem(editor, R.id.rv_options, 0);
        assertEquals(0xFF009688, result(editor).getPixel(150, 100));
        assertSaves(editor);
    }

    @Test
    public void motionTrailFadesWithDistance() {
        MotionEffectActivity.setFaceBitmap(photo);
        MotionEffectActivity.eraserResultBmp = cutout;
        MotionEffectActivity editor = Robolectric.buildActivity(MotionEffectActivity.class).setup().get();
        eraserReturns(editor, Constants.KEY_MOTION);
        ((SeekBar) editor.findViewById(R.id.sb_first)).setProgress(3);
        ((SeekBar) editor.findViewById(R.id.sb_second)).setProgress(50);
        Bitmap trail = result(editor);
        // The block starts at x = 220. x = 140 is 80 pixels from it and x = 62 is 158 pixels away,
        // so a lower red value nearer the block means a darker trail.
        int near = Color.red(trail.getPixel(140, 100)), far = Color.red(trail.getPixel(62, 100));
        assertTrue(near + " < " + far, near < far);
        // The far point must still be tinted, while x = 20 lies past the trail's reach and stays
        // white.
        assertTrue(far < 255);
        assertEquals(255, Color.red(trail.getPixel(20, 100)));
        // Raising sb_first from 3 to 6 must change the trail.
        assertChanges(editor, () -> ((SeekBar) editor.findViewById(R.id.sb_first)).setProgress(6));
        assertSaves(editor);
    }
}
