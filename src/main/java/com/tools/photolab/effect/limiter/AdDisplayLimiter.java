package com.tools.photolab.effect.limiter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ads.sdk.core.listener.AdListener;
import ads.sdk.pangolin.AdManager;

/**
 * Decides when the full-screen ad of the home screen is due. It counts launches in its own
 * preferences and shows the ad once the launches reach launchThreshold, at least firstUseDays have
 * passed since the first launch and intervalDays since the ad was last shown; forced shows it
 * whatever the counts say. Showing it starts the launch count again.
 */
public class AdDisplayLimiter {
    private static final String PREFS = "ad_display_limiter";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_LAST_SHOWN = "last_shown_time";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static AdDisplayLimiter instance;

    private final SharedPreferences preferences;
    private int intervalDays = 1;
    private int launchThreshold = 10;
    private int firstUseDays = 10;
    private boolean cancelable = true;
    private boolean forced;
    private AdCallback adCallback;

    private AdDisplayLimiter(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AdDisplayLimiter getInstance(Context context) {
        if (instance == null) {
            instance = new AdDisplayLimiter(context);
        }
        return instance;
    }

    public int getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
    }

    public int getLaunchThreshold() {
        return launchThreshold;
    }

    public void setLaunchThreshold(int launchThreshold) {
        this.launchThreshold = launchThreshold;
    }

    public int getFirstUseDays() {
        return firstUseDays;
    }

    public void setFirstUseDays(int firstUseDays) {
        this.firstUseDays = firstUseDays;
    }

    /** Whether the ad may be dismissed before it ends; handed to nothing by the stand-in ad. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /** Counts one launch; the first one also records the first-use time. */
    public void recordLaunch() {
        SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, preferences.getInt(KEY_LAUNCHES, 0) + 1).apply();
    }

    public boolean isDue() {
        if (forced) {
            return true;
        }
        long now = System.currentTimeMillis();
        return preferences.getInt(KEY_LAUNCHES, 0) >= launchThreshold
                && now - preferences.getLong(KEY_FIRST_LAUNCH, now) >= firstUseDays * DAY_MILLIS
                && now - preferences.getLong(KEY_LAST_SHOWN, 0) >= intervalDays * DAY_MILLIS;
    }

    /** Shows the full-screen ad through AdManager when it is due; returns whether it asked for one. */
    public static boolean tryShowAd(Activity activity) {
        AdDisplayLimiter limiter = getInstance(activity);
        if (!limiter.isDue()) {
            return false;
        }
        AdManager.getInstance().showFullScreenAd(activity, 1, new AdListener() {
            @Override
            public void onADClosed() {
                if (limiter.adCallback != null) limiter.adCallback.onAdClosed();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdError() {
                if (limiter.adCallback != null) limiter.adCallback.onAdError();
            }

            @Override
            public void onAdShow() {
                limiter.preferences.edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).putInt(KEY_LAUNCHES, 0).apply();
                if (limiter.adCallback != null) limiter.adCallback.onAdShow();
            }
        }, true);
        return true;
    }
}
