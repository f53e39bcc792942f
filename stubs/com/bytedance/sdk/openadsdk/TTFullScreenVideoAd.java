// Stand-in for the ad SDK's full-screen video ad: showing it reports onAdShow, then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

public class TTFullScreenVideoAd {
    private final Handler handler;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Handler handler) {
        this.handler = handler;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * Unlike the SDK, this stub shows no video; it only posts the three callbacks in order.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
