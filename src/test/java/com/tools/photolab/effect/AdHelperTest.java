/*
 * Checks the ad pacing rules by writing the interstitial counter and the home-ad timestamp
 * straight into AppSettings, then asking the AdHelper singleton whether an ad may show.
 */
package com.tools.photolab.effect;

import com.tools.photolab.effect.base.AppSettings;
import com.tools.photolab.effect.util.AdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pacing rules of the ads, on the counter and time kept in AppSettings. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private final AppSettings settings = AppSettings.Companion.getInstance();

    @Test
    public void interstitialStopsAtItsCount() {
        // On a fresh app the stored counter is zero, so nextInterCount yields 1, one past the
        // stored value.
        assertEquals(1, AdHelper.INSTANCE.nextInterCount());
        settings.setBaiduInterCount(AdHelper.MAX_INTER_COUNT - 1);
        assertTrue(AdHelper.INSTANCE.shouldShowAd());
        // Storing one past MAX_INTER_COUNT - 1 puts the counter at exactly the cap, and
        // shouldShowAd must turn false right there.
        settings.setBaiduInterCount(AdHelper.INSTANCE.nextInterCount());
        assertFalse(AdHelper.INSTANCE.shouldShowAd());
    }

    @Test
    public void homeAdWaitsItsInterval() {
        int now = AdHelper.INSTANCE.currentTime();
        // A timestamp exactly one interval old must already allow the home ad, so the interval
        // check includes its boundary.
        settings.setInsertDeleteButton(now - AdHelper.HOME_AD_INTERVAL_SECONDS);
        assertTrue(AdHelper.INSTANCE.canShowAd());
        // Five seconds later in the stored time leaves only interval minus 5 seconds elapsed,
        // which is still too soon.
        settings.setInsertDeleteButton(now - AdHelper.HOME_AD_INTERVAL_SECONDS + 5);
        assertFalse(AdHelper.INSTANCE.canShowAd());
    }
}
