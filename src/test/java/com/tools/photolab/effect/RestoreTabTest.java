/*
 * Checks the Restore tab, which lists images from the PhotoEffects folder under external storage.
 * photo() writes small PNGs with chosen modification times. openRestoreTab() opens MainActivity on
 * that tab and keeps its controller in a static field, so a test can pause and resume the same
 * activity. The tests check the list's order, the empty state, and reloading after a delete or
 * after a save while paused.
 */
package com.tools.photolab.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photolab.effect.activity.CreatePhotoViewActivity;
import com.tools.photolab.effect.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import photoeditor.shartine.mobile.R;

import static com.tools.photolab.effect.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestoreTabTest {
    static File appFolder() {
        return new File(Environment.getExternalStorageDirectory() + "/PhotoEffects");
    }

    /**
     * Writes an 8x8 blue PNG into the app folder and sets its modification time, which the listing
     * is expected to sort by.
     */
    static File photo(String name, long modified) throws Exception {
        File folder = appFolder();
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * Set by openRestoreTab so emptyFolderShowsEmptyStateUntilAPhotoIsSaved can pause and resume
     * the activity it opened.
     */
    private static ActivityController<MainActivity> controller;

    private static MainActivity openRestoreTab() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle(500);
        // A real 310 ms sleep clears the 300 ms tap window described at MainScreenTest.tap.
        Thread.sleep(310);
        activity.findViewById(R.id.ll_tab_restore).performClick();
        idle(500);
        return activity;
    }

    @Test
    public void listsNewestFirstAndReloadsAfterDelete() throws Exception {
        long now = System.currentTimeMillis();
        // Files are written out of time order (old, then newest, then middle), so position 0 can
        // hold newest only if the list sorts by modification time, newest first.
        photo("old.png", now - 30_000);
        File newest = photo("newest.png", now - 10_000);
        photo("middle.png", now - 20_000);
        MainActivity activity = openRestoreTab();
        RecyclerView list = activity.findViewById(R.id.recyclerMyPhotos);
        assertEquals(3, list.getAdapter().getItemCount());
        // Drains the launch intent so the next read returns the viewer opened by the tap.
        shadowOf(activity).getNextStartedActivity();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(newest.getAbsolutePath(), open.getStringExtra("uriImage"));

        CreatePhotoViewActivity viewer = Robolectric.buildActivity(CreatePhotoViewActivity.class, open).setup().get();
        viewer.findViewById(R.id.tv_delete).performClick();
        assertFalse(newest.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Passing the viewer's RESULT_OK back to the home screen makes the tab reload, dropping
        // the count from 3 to 2.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, null);
        idle(100);
        // The list is looked up again after the reload rather than reusing the earlier reference.
        list = activity.findViewById(R.id.recyclerMyPhotos);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyFolderShowsEmptyStateUntilAPhotoIsSaved() throws Exception {
        MainActivity activity = openRestoreTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relDataNotFound).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerMyPhotos).getVisibility());
        // The photo is saved while the activity is paused, so only the resume can bring it into
        // the list.
        controller.pause();
        photo("saved.png", System.currentTimeMillis());
        controller.resume();
        idle(100);
        RecyclerView list = activity.findViewById(R.id.recyclerMyPhotos);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
