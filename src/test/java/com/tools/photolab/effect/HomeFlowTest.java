/*
 * Drives the home screen's photo tiles from tap to editor under Robolectric. start() saves a
 * 400x300 test photo and opens MainActivity. Each test then taps a tile and answers the chooser,
 * camera or crop screen by hand through the activity shadow. pickFromGallery returns whatever the
 * home screen starts next: an editor directly, or CropPhotoActivity, whose result cropGreenBlock
 * feeds back so the home screen can start the editor. Editors are checked through their static
 * faceBitmap field, and the photo's known green and blue regions let assertPhoto and
 * assertGreenBlock tell a whole photo from an exact crop.
 */
package com.tools.photolab.effect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.tools.photolab.effect.activity.CropPhotoActivity;
import com.tools.photolab.effect.activity.DripEffectActivity;
import com.tools.photolab.effect.activity.FramesActivity;
import com.tools.photolab.effect.activity.MainActivity;
import com.tools.photolab.effect.activity.NeonActivity;
import com.tools.photolab.effect.activity.PixLabActivity;
import com.tools.photolab.effect.activity.WingsActivity;
import com.tools.photolab.effect.blur_tool.BlurActivity;
import com.tools.photolab.effect.color_splash_tool.ColorSplashActivity;
import com.tools.photolab.effect.crop_img.CropImageView;
import com.tools.photolab.effect.motion_tool.MotionEffectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import photoeditor.shartine.mobile.R;

import static com.tools.photolab.effect.AppTestSupport.idle;
import static com.tools.photolab.effect.AppTestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    /**
     * Rebuilt before each test by start(); the helpers read the intents it starts from its shadow,
     * in the order they were started.
     */
    private MainActivity activity;
    /**
     * File URI of the saved test photo, which pickFromGallery returns to the home screen as the
     * gallery result.
     */
    private Uri picked;

    /** A 400x300 white photo with a green 100x50 block at (40, 60) and a blue right half below it. */
    static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        // drawRect excludes its right and bottom edges, so green fills x 40..139 and y 60..109,
        // exactly the 100x50 pixels that assertGreenBlock expects.
        canvas.drawRect(40, 60, 140, 110, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 150, 400, 300, paint);
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG, which is lossless, so decoded pixels keep their exact colours, and
     * returns a file URI. The parent folders are created first because the DCIM or app folder may
     * not exist yet in the test file system.
     */
    static Uri save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Before
    public void start() throws Exception {
        // Every ad switch is served as on, the same configuration SplashFlowTest uses by default.
        AppTestSupport.serveAdConfig(SplashFlowTest.ALL_TRUE);
        picked = save(photo(), new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        // Drains the activity started at launch, so later getNextStartedActivity calls see only
        // intents that the test itself caused.
        shadowOf(activity).getNextStartedActivity();
    }

    /** Sets the all-files access (MANAGE_EXTERNAL_STORAGE) that Environment reports for the app. */
    static void allFilesAccess(int mode) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Registers the storage root with the shadow environment before the app-op mode is set for
        // this app's uid and package name.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** Taps the tile, picks the photo from the gallery and returns what the home screen starts. */
    private Intent pickFromGallery(int tile) {
        // Access is allowed first so the gallery item goes straight to the chooser, not to the
        // rationale dialog covered by missingStoragePermissionAsksWithRationale.
        allFilesAccess(android.app.AppOpsManager.MODE_ALLOWED);
        activity.findViewById(tile).performClick();
        latestDialog().findViewById(R.id.gallery_item).performClick();
        // The chooser must have been started for a result; receiveResult below uses its intent to
        // route the picked URI back to the home screen.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertPhoto(Bitmap bitmap) {
        // Only the aspect ratio is fixed, within 0.02, because an editor may scale the photo.
        // Pixels are sampled at proportional positions: a 200x150 copy is read at (45, 42), inside
        // the green block, and at (150, 125), inside the blue half.
        assertEquals(400f / 300f, bitmap.getWidth() / (float) bitmap.getHeight(), 0.02f);
        assertEquals(Color.GREEN, bitmap.getPixel(bitmap.getWidth() * 90 / 400, bitmap.getHeight() * 85 / 300));
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.getWidth() * 300 / 400, bitmap.getHeight() * 250 / 300));
    }

    @Test
    public void photoTilesOpenTheirEditorWithThePickedPhoto() {
        int[] tiles = {R.id.lin_neon_effect, R.id.lin_wings_effect, R.id.lin_b_w_effect};
        Class<?>[] editors = {NeonActivity.class, WingsActivity.class, FramesActivity.class};
        // Each pass consumes its own chooser and editor intent, so the three tiles can run in turn
        // on one home screen.
        for (int i = 0; i < tiles.length; i++) {
            Intent editor = pickFromGallery(tiles[i]);
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
        }
        // Checked after the loop, which relies on each editor's static faceBitmap keeping the
        // value set for its own tile.
        assertPhoto(NeonActivity.faceBitmap);
        assertPhoto(WingsActivity.faceBitmap);
        assertPhoto(FramesActivity.faceBitmap);
        // Besides keeping its proportions, the neon copy must be no wider than the display.
        assertTrue(NeonActivity.faceBitmap.getWidth() <= activity.getResources().getDisplayMetrics().widthPixels);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All three events share one down time and are 10 ms apart, so they form one single-finger
        // gesture with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Crops the 100x50 green block in the crop screen and hands its result back to the home screen. */
    private Intent cropGreenBlock(Intent cropIntent) throws Exception {
        assertEquals(CropPhotoActivity.class.getName(), cropIntent.getComponent().getClassName());
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropIntent).setup().get();
        CropImageView view = crop.findViewById(R.id.crop_view);
        // Assumes the crop view shows the photo scaled to fit and centred. For example, an 800x900
        // view gives scale = min(2, 3) = 2, left = 0 and top = 150.
        float scale = Math.min(view.getWidth() / 400f, view.getHeight() / 300f);
        float left = (view.getWidth() - 400 * scale) / 2, top = (view.getHeight() - 300 * scale) / 2;
        // In that example, the first drag pulls the frame's top-left corner from (0, 150) to (80,
        // 270), which is the photo's (40, 60). The second pulls the bottom-right corner from (800,
        // 750) to (280, 370), which is the photo's (140, 110).
        drag(view, left, top, left + 40 * scale, top + 60 * scale);
        drag(view, left + 400 * scale, top + 300 * scale, left + 140 * scale, top + 110 * scale);
        crop.findViewById(R.id.tv_done).performClick();
        // Runs pending fragment transactions now, so the progress fragment added by the Done tap
        // can be found by its tag right away.
        crop.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(crop.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragmentPix"));
        // The crop screen finishes only after its work completes, so the test idles until
        // isFinishing, for at most 5000.
        AppTestSupport.idleUntil(crop::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // The crop result carries no data URI; the home screen gets only the result code and this
        // intent.
        assertEquals(null, result.getData());
        // The crop request intent is reused so the home screen takes the result as the answer to
        // its own crop request.
        shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, result);
        idle(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertGreenBlock(Bitmap bitmap) {
        // The crop is checked at source pixel size: it must be exactly 100x50 and all green. Any
        // scaling changes the size, and a shifted frame takes in white or blue pixels.
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
        int[] pixels = new int[100 * 50];
        bitmap.getPixels(pixels, 0, 100, 0, 0, 100, 50);
        for (int pixel : pixels) assertEquals(Color.GREEN, pixel);
    }

    @Test
    public void cropTilesOpenTheirEditorWithTheCrop() throws Exception {
        // Each crop tile runs the full gallery-then-crop path. The frame tile leads to
        // PixLabActivity, which also receives "Gallery" in its FromMain extra.
        Intent pixLab = cropGreenBlock(pickFromGallery(R.id.lin_frame_effect));
        assertEquals(PixLabActivity.class.getName(), pixLab.getComponent().getClassName());
        assertEquals("Gallery", pixLab.getStringExtra("FromMain"));
        assertGreenBlock(PixLabActivity.faceBitmap);
        // As the assertions fix it, lin_pix leads to DripEffectActivity and lin_drip_effect leads
        // to MotionEffectActivity.
        assertEquals(DripEffectActivity.class.getName(), cropGreenBlock(pickFromGallery(R.id.lin_pix)).getComponent().getClassName());
        assertGreenBlock(DripEffectActivity.faceBitmap);
        assertEquals(MotionEffectActivity.class.getName(), cropGreenBlock(pickFromGallery(R.id.lin_drip_effect)).getComponent().getClassName());
        assertGreenBlock(MotionEffectActivity.faceBitmap);
    }

    @Test
    public void homeAdShowsOnceItsIntervalPassed() {
        // The launch in start() stored a value within 5 units of AdHelper's current time.
        int shown = com.tools.photolab.effect.base.AppSettings.Companion.getInsertDeleteButton();
        assertTrue(Math.abs(com.tools.photolab.effect.util.AdHelper.INSTANCE.currentTime() - shown) <= 5);
        // Moving the stored value back 30 units and opening another home screen leaves it
        // unchanged, so the second launch does not overwrite it.
        com.tools.photolab.effect.base.AppSettings.Companion.getInstance().setInsertDeleteButton(shown - 30);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        assertEquals(shown - 30, com.tools.photolab.effect.base.AppSettings.Companion.getInsertDeleteButton());
    }

    @Test
    public void directTilesOpenTheirEditor() {
        // These two tiles start their editors at once, with no source dialog and no picked photo.
        activity.findViewById(R.id.lin_motion_effect).performClick();
        assertEquals(ColorSplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.lin_blur_effect).performClick();
        assertEquals(BlurActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingStoragePermissionAsksWithRationale() {
        // With MODE_ERRORED the app has no all-files access, so the gallery item opens a rationale
        // dialog instead of the chooser.
        allFilesAccess(android.app.AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.lin_neon_effect).performClick();
        latestDialog().findViewById(R.id.gallery_item).performClick();
        Dialog rationale = latestDialog();
        assertEquals("好的", ((android.widget.TextView) rationale.findViewById(R.id.tv_btn_agree)).getText().toString());
        // Cancelling closes the rationale and requests no runtime permission.
        rationale.findViewById(R.id.tv_btn_cancel).performClick();
        assertFalse(rationale.isShowing());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        activity.findViewById(R.id.lin_neon_effect).performClick();
        latestDialog().findViewById(R.id.gallery_item).performClick();
        // Agreeing opens the system all-files-access settings page for this package; it does not
        // request a runtime permission.
        latestDialog().findViewById(R.id.tv_btn_agree).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Once access is allowed, the same taps reach the chooser directly, still with no
        // permission request.
        allFilesAccess(android.app.AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.lin_neon_effect).performClick();
        latestDialog().findViewById(R.id.gallery_item).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        // CAMERA is not granted in this test, so the camera item opens a dialog whose content must
        // contain the expected permission wording.
        activity.findViewById(R.id.lin_wings_effect).performClick();
        latestDialog().findViewById(R.id.camera_item).performClick();
        String message = ((android.widget.TextView) latestDialog().findViewById(R.id.tv_dialog_content)).getText().toString();
        assertTrue(message, message.contains("相机权限"));
    }

    @Test
    public void cameraPhotoOpensTheEditor() throws Exception {
        // Granting CAMERA lets the camera item start the capture instead of opening the permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Registers an activity with an ACTION_IMAGE_CAPTURE filter so the capture intent
        // resolves; implicit activity intents match only filters that include CATEGORY_DEFAULT.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new android.content.ComponentName("camera.app", "camera.app.Capture"));
        android.content.IntentFilter filter = new android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName("camera.app", "camera.app.Capture"), filter);
        activity.findViewById(R.id.lin_neon_effect).performClick();
        latestDialog().findViewById(R.id.camera_item).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(capture.getAction(), camera.intent.getAction());
        // The capture target is a content URI under the app's provider authority, not a file URI.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("photoeditor.sampleapp.mobile.provider", output.getAuthority());
        // Writes the photo where the test expects the output URI to point, as a camera app would.
        save(photo(), new File(Environment.getExternalStorageDirectory(), "Android/data/photoeditor.sampleapp.mobile/CamPic/camera_photo.jpg"));
        // The result has null data because a capture given EXTRA_OUTPUT delivers its image through
        // that output, not through the result intent.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle(100);
        assertEquals(NeonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertPhoto(NeonActivity.faceBitmap);
    }
}
