package com.tools.photolab.effect.util

import com.tools.photolab.effect.base.AppSettings

/**
 * The rules that pace the ads. The interstitial counter and the time of the last home ad are kept
 * in AppSettings; times are whole seconds.
 */
object AdHelper {
    /** Interstitial events (show, click, close) after which the back key shows no more. */
    const val MAX_INTER_COUNT = 6

    /** Seconds that must pass after a home ad was last shown, clicked or closed. */
    const val HOME_AD_INTERVAL_SECONDS = 60

    fun currentTime(): Int = (System.currentTimeMillis() / 1000).toInt()

    fun nextInterCount(): Int = AppSettings.getBaiduInterCount() + 1

    fun shouldShowAd(): Boolean = AppSettings.getBaiduInterCount() < MAX_INTER_COUNT

    fun canShowAd(): Boolean = currentTime() - AppSettings.getInsertDeleteButton() >= HOME_AD_INTERVAL_SECONDS
}
