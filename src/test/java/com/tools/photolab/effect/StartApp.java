/*
 * Drives the app under Robolectric, with system properties as its input. serve() hands the config
 * file's text to AppTestSupport once, before any test. start() then launches the launcher activity
 * and runs each step against the current activity, or against the dialog showing over it. After
 * every step it idles and asks AppTestSupport.follow which activity is now in front. It keeps a
 * stack of live activities below, so that one which finishes can hand its result down.
 */
package com.tools.photolab.effect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the README says: the ad-config stand-in server answers from the file named by
 * start.config, the app is pointed at it, the manifest's launcher activity is launched, and the
 * steps of start.steps run in order (agree, decline, back, wait:SECONDS, tap:VIEW_ID_NAME). The
 * screen reached is printed and saved as the PNG named by start.png. pick:FILE answers the last
 * request for a result (the gallery) with that image file; an activity that finishes hands its
 * result back to the one below it. The device's storage is set up as a phone has it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void serve() throws Exception {
        // The default path is relative, so it resolves against the working directory the tests run
        // in.
        String config = System.getProperty("start.config", "stubs/adconfig/adconfig.json");
        AppTestSupport.serveAdConfig(new String(Files.readAllBytes(Paths.get(config)), StandardCharsets.UTF_8));
    }

    @Test
    public void start() throws Exception {
        // A manifest with no launcher activity gives null here, and getComponent() then fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // The directory is added before the activity is built, so it exists by the time onCreate
        // can look for it.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // setup() takes the activity through create, start and resume, and makes it visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Holds activities that opened another and are still alive; the top one is the one to
        // return to when the current activity finishes.
        Deque<Activity> below = new ArrayDeque<>();
        // The condition never holds, so this idles until its 1500 ms limit before the first step.
        AppTestSupport.idleUntil(() -> false, 1500);
        // An empty start.steps still gives one empty step, which matches no branch but is still
        // idled and followed.
        for (String step : System.getProperty("start.steps", "").split(",")) {
            // Null when no dialog shows; agree and decline need one, since they click inside it.
            Dialog dialog = AppTestSupport.latestDialog();
            System.out.println("== " + step + " on " + activity.getClass().getSimpleName() + (dialog != null ? " (dialog)" : ""));
            if (step.equals("agree") || step.equals("decline")) {
                dialog.findViewById(id(step.equals("agree") ? "tv_btn_agree" : "tv_btn_cancel")).performClick();
            } else if (step.equals("back")) {
                // A down and then an up, as in a real key press, since the activity handles back
                // on the up event.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.startsWith("wait:")) {
                // Seconds may be fractional: wait:2.5 becomes 2500 ms.
                AppTestSupport.idleUntil(() -> false, (long) (Double.parseDouble(step.substring(5)) * 1000));
            } else if (step.startsWith("pick:")) {
                // Takes the pending startActivityForResult request; with none pending this is null
                // and the step fails.
                Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
                // Passing the request intent back lets Robolectric match the result to its request
                // code.
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(step.substring(5)))));
            } else if (step.startsWith("tap:")) {
                // A showing dialog takes the tap, since it covers the activity.
                View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
                root.findViewById(id(step.substring(4))).performClick();
            }
            AppTestSupport.idleUntil(() -> false, 300);
            Activity next = AppTestSupport.follow(activity);
            // A new activity opened over a live one, so the old one is kept to return to.
            if (next != activity && !activity.isFinishing()) {
                below.push(activity);
            } else if (next == activity && activity.isFinishing() && !below.isEmpty()) {
                next = below.pop();
                // The finishing activity's own intent is the one it was started with, so it
                // matches the pending request of the activity below.
                shadowOf(next).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            activity = next;
        }
        System.out.println("== Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : AppTestSupport.screenTexts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
        String png = System.getProperty("start.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved " + png);
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The activity's window with the showing dialog drawn over it, centred. */
    private static Bitmap screenshot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // max(1, …) keeps createBitmap from getting a zero width or height, as it would with a
        // window that is not laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = AppTestSupport.latestDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Dims the activity behind the dialog, the way a dialog's scrim does.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            // Centres the dialog by moving the canvas: a 1080×1920 window and a 900×600 dialog
            // give offsets of 90 and 660.
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        return bitmap;
    }
}
