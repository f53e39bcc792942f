package com.tools.photolab.effect.limiter;

/**
 * What AdDisplayLimiter reports of the ad it shows. Every method does nothing unless overridden.
 */
public interface AdCallback {
    default void onAdShow() {
    }

    default void onAdClosed() {
    }

    default void onAdError() {
    }
}
