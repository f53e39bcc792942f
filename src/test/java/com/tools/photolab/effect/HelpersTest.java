/*
 * Checks the small helpers that the screens rely on: cubic easing values, the density override for
 * a 360 dp-wide screen, aspect-keeping scaleToFit, and StyleAdapter keeping a single selection.
 */
package com.tools.photolab.effect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.photolab.effect.adapter.StyleAdapter;
import com.tools.photolab.effect.base.DensityScaler;
import com.tools.photolab.effect.erase_tool.BitmapUtils;
import com.tools.photolab.effect.model.StatusInfo;
import com.tools.photolab.effect.motion_tool.easing.CubicEasing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import photoeditor.shartine.mobile.R;

import static com.tools.photolab.effect.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;

/** Easing, density, fitting and the style selection that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void cubicEasing() {
        CubicEasing easing = new CubicEasing();
        // Arguments are time, start, change and duration. At t = 5 of 10, easeOut gives 10 + 8 ·
        // (1 + (−0.5)³) = 10 + 8 · 0.875.
        assertEquals(10 + 0.875 * 8, easing.easeOut(5, 10, 8, 10), 1e-9);
        // At the midpoint, easeInOut has covered half the change: 10 + 8 / 2 = 14.
        assertEquals(10 + 4, easing.easeInOut(5, 10, 8, 10), 1e-9);
        // At a quarter, the first half goes as 4 · (2t/d)³ = 4 · 0.5³ = 0.5, giving 10.5.
        assertEquals(10 + 8 * 0.5 * 0.125, easing.easeInOut(2.5, 10, 8, 10), 1e-9);
        // At t = d the whole change is covered: 10 + 8 = 18.
        assertEquals(18, easing.easeInOut(10, 10, 8, 10), 1e-9);
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-xhdpi")
    public void densityTreatsTheScreenAs360dpWide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DensityScaler.adaptDensity(activity, activity.getApplication());
        // The screen is 540 dp at xhdpi (density 2), so 1080 pixels wide. Spreading 1080 pixels
        // over 360 dp gives density 3.0.
        assertEquals(3.0f, activity.getResources().getDisplayMetrics().density, 1e-4);
        // densityDpi follows as 3.0 · 160 = 480.
        assertEquals(480, activity.getResources().getDisplayMetrics().densityDpi);
    }

    @Test
    public void scaleToFitKeepsTheAspectInsideTheBounds() {
        Bitmap wide = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        // Fitting 400x100 into 200x200 uses the smaller factor, min(200/400, 200/100) = 0.5, which
        // gives 200x50.
        Bitmap fitted = BitmapUtils.scaleToFit(wide, 200, 200);
        assertEquals(200, fitted.getWidth());
        assertEquals(50, fitted.getHeight());
        // The tall case mirrors it: min(2, 0.5) = 0.5 gives 50x200.
        Bitmap tall = BitmapUtils.scaleToFit(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 200, 200);
        assertEquals(50, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }

    @Test
    public void styleAdapterKeepsOneSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Items 0 and 2 share a drawable, so the selection has to follow position and not image.
        ArrayList<StatusInfo> styles = new ArrayList<>(Arrays.asList(new StatusInfo("offLine", R.drawable.frame_1),
                new StatusInfo("offLine", R.drawable.frame_2), new StatusInfo("offLine", R.drawable.frame_1)));
        int[] clicked = {-1};
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The click listener stores the position it is given, so the test can check which item was
        // reported.
        StyleAdapter adapter = new StyleAdapter(activity, styles, position -> clicked[0] = position);
        list.setAdapter(adapter);
        // Setting the list as content lets it lay out, so view holders exist after the idle.
        activity.setContentView(list, new FrameLayout.LayoutParams(-1, -1));
        idle(100);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(100);
        assertEquals(2, clicked[0]);
        // selectedPosition must track the clicked item.
        assertEquals(2, adapter.selectedPosition);
        for (int i = 0; i < 3; i++) {
            View border = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.selectedBorder);
            // Only the selected item shows its border; every other item hides it.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, border.getVisibility());
        }
    }
}
