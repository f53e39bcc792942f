/*
 * Tests two parts of the photo-filters library. BezierSpline.curveGenerator turns control points
 * into a 256-entry lookup table, one output per input value 0..255. Filter applies its sub-filters
 * in the order they were added: a ToneCurveSubFilter on the red channel first, then a lambda that
 * checks and changes the bitmap.
 */
package com.tools.photolab.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zomato.photofilters.geometry.BezierSpline;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Tone curve lookup tables and the filter chain of the photo-filters library. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFiltersTest {
    /**
     * Three knots that lift the midtone from 128 to 192 and keep both ends fixed. Tests pass
     * clones, so changes to the passed array's entries cannot reach this constant.
     */
    private static final Point[] RAISED = {new Point(0, 0), new Point(128, 192), new Point(255, 255)};

    @Test
    public void toneCurveTables() {
        int[] identity = BezierSpline.curveGenerator(new Point[]{new Point(0, 0), new Point(255, 255)});
        // The two-point curve is the diagonal, so each entry equals its index within a tolerance
        // of 1 for rounding.
        for (int i = 0; i < 256; i++) assertEquals(i, identity[i], 1);
        int[] raised = BezierSpline.curveGenerator(RAISED.clone());
        assertEquals(192, raised[128], 2);
        assertTrue(raised[64] > 64 && raised[200] > 200);
        assertEquals(0, raised[0]);
        assertEquals(255, raised[255]);
        // A single knot is rejected with IllegalArgumentException, and a null array fails with
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> BezierSpline.curveGenerator(new Point[]{new Point(0, 0)}));
        assertThrows(NullPointerException.class, () -> BezierSpline.curveGenerator(null));
    }

    @Test
    public void filterAppliesItsSubFiltersInOrder() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.argb(255, 128, 128, 128));
        bitmap.setPixel(1, 0, Color.argb(0, 0, 0, 0));
        Filter filter = new Filter();
        // Only the red knots are given; the rgb, green and blue knots are null, and the green
        // check below shows that channel stays at 128.
        filter.addSubFilter(new ToneCurveSubFilter(null, RAISED.clone(), null, null));
        // The lambda runs second, so a red value above 180 proves the curve ran first. Its write
        // to the transparent pixel must appear in the returned bitmap.
        filter.addSubFilter(bitmap1 -> {
            assertTrue(Color.red(bitmap1.getPixel(0, 0)) > 180);
            bitmap1.setPixel(1, 0, Color.WHITE);
            return bitmap1;
        });
        Bitmap out = filter.processFilter(bitmap);
        int pixel = out.getPixel(0, 0);
        assertEquals(192, Color.red(pixel), 2);
        assertEquals(128, Color.green(pixel), 1);
        assertEquals(255, Color.alpha(pixel));
        assertEquals(Color.WHITE, out.getPixel(1, 0));
    }
}
