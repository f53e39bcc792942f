/*
 * Covers the splash screen: the privacy dialog after the logo, agreeing or declining, the
 * countdown ad into MainActivity, and the server switch that skips the ad. The ad config is served
 * once per class from ALL_TRUE. Each test builds SplashActivity with startToDialog and taps
 * buttons in the latest dialog through tap(). AppSettings keeps the agreement flag and the splash
 * switch, so their values carry from one launch to the next.
 */
package com.tools.photolab.effect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tools.photolab.effect.activity.MainActivity;
import com.tools.photolab.effect.activity.SplashActivity;
import com.tools.photolab.effect.activity.WebViewActivity;
import com.tools.photolab.effect.base.AppSettings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photoeditor.shartine.mobile.R;

import static com.tools.photolab.effect.AppTestSupport.idle;
import static com.tools.photolab.effect.AppTestSupport.idleUntil;
import static com.tools.photolab.effect.AppTestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    /**
     * Config body with status 0 and every ad switch set to "true"; HomeFlowTest serves it as well.
     */
    static final String ALL_TRUE = "{\"status\":0,\"msg\":\"ok\",\"loadAdSwitch\":\"true\",\"loadSplashNum\":\"true\",\"loadBannerNum\":\"true\",\"loadInsertNum\":\"true\",\"loadRewarded\":\"true\"}";

    @BeforeClass
    public static void serve() throws Exception {
        AppTestSupport.serveAdConfig(ALL_TRUE);
    }

    private static SplashActivity startToDialog() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1500 of idling takes the screen past its logo to the privacy dialog.
        idle(1500);
        return activity;
    }

    private static void tap(int id) {
        latestDialog().findViewById(id).performClick();
    }

    @Test
    public void firstStartShowsPrivacyDialogAfterLogo() {
        SplashActivity activity = startToDialog();
        Dialog dialog = latestDialog();
        assertNotNull(dialog);
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        // The dialog text must name both documents in their bracketed form.
        assertTrue(text, text.contains("《用户协议》") && text.contains("《隐私政策》"));
        assertTrue(AppTestSupport.screenTexts(activity).contains("同意"));
    }

    @Test
    public void agreeCountsDownTheSplashAdIntoMain() throws Exception {
        SplashActivity activity = startToDialog();
        tap(R.id.tv_btn_agree);
        assertTrue(AppSettings.Companion.isPrivacyAgreed());
        TextView skip = activity.findViewById(R.id.tv_skip);
        // Timeline after agreeing: at 1500 the skip label shows 5 and at 2500 it shows 4. By 6500
        // it shows the bare label and the splash has finished into MainActivity.
        idle(1500);
        assertEquals("跳过5", skip.getText().toString());
        idle(1000);
        assertEquals("跳过4", skip.getText().toString());
        assertFalse(activity.isFinishing());
        idle(4000);
        assertEquals("跳过", skip.getText().toString());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class, AppTestSupport.follow(activity).getClass());
    }

    @Test
    public void skipTapLeavesTheAdForMain() throws Exception {
        SplashActivity activity = startToDialog();
        tap(R.id.tv_btn_agree);
        idle(1500);
        activity.findViewById(R.id.tv_skip).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class, AppTestSupport.follow(activity).getClass());
        // Idling beyond the whole countdown starts nothing more, so the skip tap alone ends the ad
        // and no second main screen is launched.
        idle(6000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashFlagFromServerSkipsTheAd() throws Exception {
        AppTestSupport.serveAdConfig(ALL_TRUE.replace("\"loadSplashNum\":\"true\"", "\"loadSplashNum\":\"false\""));
        try {
            SplashActivity activity = startToDialog();
            // Waits up to 10000 for the new config to be stored as "false" before agreeing, so the
            // agree tap sees the ad turned off.
            idleUntil(() -> "false".equals(AppSettings.Companion.getLoadSplashNum()), 10_000);
            tap(R.id.tv_btn_agree);
            assertTrue(activity.isFinishing());
            assertEquals(MainActivity.class, AppTestSupport.follow(activity).getClass());
        } finally {
            // Restores the default because serve() runs only once per class; without this, later
            // tests would see the splash ad turned off.
            AppTestSupport.serveAdConfig(ALL_TRUE);
        }
    }

    @Test
    public void declineClosesAndAsksAgainNextStart() {
        SplashActivity activity = startToDialog();
        tap(R.id.tv_btn_cancel);
        assertTrue(activity.isFinishing());
        // Declining leaves the flag unset, which is why the next start below shows the dialog
        // again.
        assertFalse(AppSettings.Companion.isPrivacyAgreed());
        assertNull(shadowOf(activity).getNextStartedActivity());
        startToDialog();
        assertNotNull(latestDialog());
    }

    @Test
    public void agreedStartShowsNoDialog() {
        // With agreement already stored, no dialog appears and the splash stays open for its ad.
        AppSettings.Companion.getInstance().setPrivacyAgreed(true);
        SplashActivity activity = startToDialog();
        assertNull(latestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void policySpansOpenTheirPages() {
        Activity activity = startToDialog();
        TextView content = latestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // The second span opens the privacy page, passing the title and asset link checked below.
        spans[1].onClick(content);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("隐私政策", intent.getStringExtra("key_title"));
        assertEquals("file:///android_asset/privacy_policy.html", intent.getStringExtra("key_link"));
    }
}
