package ads.sdk.core;

import android.content.Context;

import ads.sdk.pangolin.TTAdManagerHolder;

/**
 * Entry point of the ad module. init prepares the ad SDK with the application context; calling it
 * again keeps the manager made first.
 */
public class AdSdk {
    public static void init(Context context) {
        TTAdManagerHolder.init(context.getApplicationContext());
    }
}
