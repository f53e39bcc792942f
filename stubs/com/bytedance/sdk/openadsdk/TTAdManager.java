// Stand-in for the ad SDK's manager. Its loaders answer on the main looper with local placeholder
// ads and use no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                handler.post(() -> {
                    TTFullScreenVideoAd ad = new TTFullScreenVideoAd(handler);
                    listener.onFullScreenVideoAdLoad(ad);
                    listener.onFullScreenVideoCached(ad);
                });
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                handler.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
            }
        };
    }
}
