package com.tools.photolab.effect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adconfig.server.AdConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the ad-config stand-in server on loopback, the main looper, and the texts a screen
 * shows.
 */
public final class AppTestSupport {
    public static Path configFile;
    private static HttpServer server;

    /** Starts the server once per test JVM and points the app at it; each call sets the reply. */
    public static synchronized void serveAdConfig(String json) throws IOException {
        if (server == null) {
            configFile = Files.createTempFile("adconfig", ".json");
            server = AdConfigServer.start(configFile, 0);
            System.setProperty("adconfig.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        Files.write(configFile, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Launches the activity that the given one started last, as the system would, and returns it;
     * returns the given one when it started none.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return activity;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds or the given
     * milliseconds have passed; work on other threads (a request) goes on meanwhile.
     */
    public static void idleUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        for (long passed = 0; passed < millis && !condition.getAsBoolean(); passed += 20) {
            idle(20);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static List<String> screenTexts(Activity activity) {
        Dialog dialog = latestDialog();
        return texts(dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
    }
}
