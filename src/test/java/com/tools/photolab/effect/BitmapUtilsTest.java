/*
 * Decodes a saved 400x300 photo with three decode helpers and checks that each shrinks it to fit
 * its bounds and never enlarges it, then checks that applyMask keeps source pixels only where the
 * mask is opaque.
 */
package com.tools.photolab.effect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.tools.photolab.effect.erase_tool.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    @Test
    public void decodeFitsInsideTheBoundsAndNeverEnlarges() throws Exception {
        Uri uri = HomeFlowTest.save(HomeFlowTest.photo(), new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"));
        // Fitting 400x300 into 200x200 takes the smaller factor, 200/400 = 0.5, which gives
        // 200x150.
        Bitmap small = BitmapUtils.getBitmapFromUri(RuntimeEnvironment.getApplication(), uri, 200, 200);
        assertEquals(200, small.getWidth());
        assertEquals(150, small.getHeight());
        // Here the height limits: 100/300 gives 400/3 = 133.3, truncated to a width of 133.
        Bitmap flat = BitmapUtils.decodeBitmap(RuntimeEnvironment.getApplication(), uri, 1000, 100);
        assertEquals(133, flat.getWidth());
        assertEquals(100, flat.getHeight());
        // The 1080x1080 bounds exceed the photo, so it stays 400x300 instead of being scaled up.
        Bitmap whole = BitmapUtils.decodeScaledBitmap(RuntimeEnvironment.getApplication(), uri, 1080f, 1080f);
        assertEquals(400, whole.getWidth());
        assertEquals(300, whole.getHeight());
        assertEquals(Color.GREEN, whole.getPixel(90, 85));
    }

    @Test
    public void maskKeepsTheSourceWhereTheMaskIsOpaque() {
        // A fresh bitmap is fully transparent, so in the mask only pixel (1, 0), set to opaque
        // black, is opaque.
        Bitmap source = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Bitmap mask = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        mask.setPixel(1, 0, Color.BLACK);
        Bitmap out = BitmapUtils.applyMask(source, mask);
        assertEquals(Color.RED, out.getPixel(1, 0));
        // Where the mask is transparent, the output must be transparent too, not red.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
    }
}
