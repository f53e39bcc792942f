/*
 * Each test drops the limiter's static instance, builds a fresh one with 3 launches, 2 first-use
 * days and a 1-day interval, and counts onAdShow calls. Elapsed time is simulated by writing past
 * timestamps into the limiter's preferences. The tests cover the launch and first-use thresholds,
 * the reset after a show, and forced mode.
 */
package com.tools.photolab.effect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tools.photolab.effect.limiter.AdCallback;
import com.tools.photolab.effect.limiter.AdDisplayLimiter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static com.tools.photolab.effect.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** When the home screen's full-screen ad is due: launches, first-use days, interval days, forced. */
@RunWith(RobolectricTestRunner.class)
public class AdDisplayLimiterTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Activity activity;
    private AdDisplayLimiter limiter;
    private SharedPreferences preferences;
    private int shows;

    @Before
    public void fresh() throws Exception {
        // The field is static, so setting it to null stops settings and counts carrying over from
        // an earlier test.
        Field instance = AdDisplayLimiter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        limiter = AdDisplayLimiter.getInstance(activity);
        limiter.setLaunchThreshold(3);
        limiter.setFirstUseDays(2);
        limiter.setIntervalDays(1);
        limiter.setAdCallback(new AdCallback() {
            @Override
            public void onAdShow() {
                shows++;
            }
        });
        // Writing times into this file moves the limiter's clock without waiting.
        preferences = activity.getSharedPreferences("ad_display_limiter", Context.MODE_PRIVATE);
    }

    private void daysAgo(String key, int days) {
        // DAY is long, so days * DAY is computed in long; 3 days gives 259,200,000 ms.
        preferences.edit().putLong(key, System.currentTimeMillis() - days * DAY).apply();
    }

    @Test
    public void dueOnlyAfterLaunchesAndFirstUseDays() {
        limiter.recordLaunch();
        limiter.recordLaunch();
        // Three days passes the two first-use days, but only two launches are recorded, so the ad
        // is not due yet.
        daysAgo("first_launch_time", 3);
        assertFalse(limiter.isDue());
        limiter.recordLaunch();
        assertTrue(limiter.isDue());
        // One day is under the two first-use days, so the ad is no longer due despite three
        // launches.
        daysAgo("first_launch_time", 1);
        assertFalse(limiter.isDue());
    }

    @Test
    public void showingStartsTheCountAndTheIntervalAgain() {
        for (int i = 0; i < 3; i++) limiter.recordLaunch();
        daysAgo("first_launch_time", 3);
        assertTrue(AdDisplayLimiter.tryShowAd(activity));
        // onAdShow is counted only after idling, so the callback may arrive asynchronously.
        idle(100);
        assertEquals(1, shows);
        for (int i = 0; i < 3; i++) limiter.recordLaunch();
        // Three new launches are not enough while the one-day interval since the show just now has
        // not passed.
        assertFalse(AdDisplayLimiter.tryShowAd(activity));
        // Moving the last show one day back meets the interval, and the three new launches meet
        // the threshold.
        daysAgo("last_shown_time", 1);
        assertTrue(limiter.isDue());
    }

    @Test
    public void forcedIsAlwaysDue() {
        // Forced needs no launches or elapsed days; none are recorded here.
        limiter.setForced(true);
        assertTrue(AdDisplayLimiter.tryShowAd(activity));
        idle(100);
        assertEquals(1, shows);
    }
}
