package com.tools.photolab.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zomato.photofilters.b.a;
import com.zomato.photofilters.b.b;
import com.zomato.photofilters.imageprocessors.d.e_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Tone curve lookup tables and the filter chain of the photo-filters library. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFiltersTest {
    private static final b[] RAISED = {new b(0, 0), new b(128, 192), new b(255, 255)};

    @Test
    public void toneCurveTables() {
        int[] identity = a.b(new b[]{new b(0, 0), new b(255, 255)});
        for (int i = 0; i < 256; i++) assertEquals(i, identity[i], 1);
        int[] raised = a.b(RAISED.clone());
        assertEquals(192, raised[128], 2);
        assertTrue(raised[64] > 64 && raised[200] > 200);
        assertEquals(0, raised[0]);
        assertEquals(255, raised[255]);
        assertThrows(IllegalArgumentException.class, () -> a.b(new b[]{new b(0, 0)}));
        assertThrows(NullPointerException.class, () -> a.b(null));
    }

    @Test
    public void filterAppliesItsSubFiltersInOrder() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.argb(255, 128, 128, 128));
        bitmap.setPixel(1, 0, Color.argb(0, 0, 0, 0));
        com.zomato.photofilters.imageprocessors.a filter = new com.zomato.photofilters.imageprocessors.a();
        filter.a(new e_2(null, RAISED.clone(), null, null));
        filter.a(bitmap1 -> {
            assertTrue(Color.red(bitmap1.getPixel(0, 0)) > 180);
            bitmap1.setPixel(1, 0, Color.WHITE);
            return bitmap1;
        });
        Bitmap out = filter.c(bitmap);
        int pixel = out.getPixel(0, 0);
        assertEquals(192, Color.red(pixel), 2);
        assertEquals(128, Color.green(pixel), 1);
        assertEquals(255, Color.alpha(pixel));
        assertEquals(Color.WHITE, out.getPixel(1, 0));
    }
}
