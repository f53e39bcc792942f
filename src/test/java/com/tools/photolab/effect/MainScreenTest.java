/*
 * Checks the main activity's bottom tabs, its back-key handling with interstitial ads on and off,
 * the My tab's items and the web page screen they open. Each test builds a fresh MainActivity with
 * start(), switches tabs with tap(), finds the visible tab with shown() and presses back with
 * back(). Started intents and toasts are read from Robolectric shadows.
 */
package com.tools.photolab.effect;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tools.photolab.effect.activity.MainActivity;
import com.tools.photolab.effect.activity.WebViewActivity;
import com.tools.photolab.effect.base.AppSettings;
import com.tools.photolab.effect.fcm.HomeFragment;
import com.tools.photolab.effect.fcm.MyFragment;
import com.tools.photolab.effect.fcm.RestoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import photoeditor.shartine.mobile.R;

import static com.tools.photolab.effect.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        // Drains the activity started at launch, so later checks see only intents caused by the
        // test.
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        // Returns the first fragment, in fragment manager order, that is not hidden, or null when
        // every fragment is hidden. Tabs are told apart this way because switching hides the other
        // fragments.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) return fragment;
        }
        return null;
    }

    /** A tap, 300 ms of real time after the one before, as the screens ignore quicker ones. */
    private static void tap(MainActivity activity, int id) throws InterruptedException {
        // Sleeps 310 ms to clear the 300 ms window with a 10 ms margin. A real sleep is needed
        // because the window is measured in real time, not on the paused Robolectric clock.
        Thread.sleep(310);
        activity.findViewById(id).performClick();
        idle(100);
    }

    private static boolean back(MainActivity activity) {
        // Calls onKeyDown directly, so the return value shows whether the activity consumed the
        // back key.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsShowTheirScreenAndBackReturnsHome() throws Exception {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.ll_tab_home).isSelected());
        tap(activity, R.id.ll_tab_restore);
        assertTrue(shown(activity) instanceof RestoreFragment);
        assertTrue(activity.findViewById(R.id.ll_tab_restore).isSelected());
        assertFalse(activity.findViewById(R.id.ll_tab_home).isSelected());
        tap(activity, R.id.ll_tab_my);
        assertTrue(shown(activity) instanceof MyFragment);
        // On a tab other than Home, back is consumed and returns to Home without finishing the
        // activity.
        assertTrue(back(activity));
        idle(100);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.ll_tab_home).isSelected());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnHomeWithAdsOffLeavesAtOnce() {
        // The interstitial switch is turned off before the activity is built, so back on Home
        // finishes at once.
        AppSettings.Companion.getInstance().setLoadInsertNum("false");
        MainActivity activity = start();
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnHomeWithAdsOnClosesThroughTheInterstitial() {
        MainActivity activity = start();
        int count = AppSettings.Companion.getBaiduInterCount();
        back(activity);
        // With ads on, back does not finish at once. After 500 of idling, the interstitial counter
        // has risen by exactly two and the activity has finished.
        assertFalse(activity.isFinishing());
        idle(500);
        assertEquals(count + 2, AppSettings.Companion.getBaiduInterCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myTabItems() throws Exception {
        MainActivity activity = start();
        tap(activity, R.id.ll_tab_my);
        assertEquals("版本号: 1.0.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        tap(activity, R.id.ll_item_user_service);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("key_title"));
        tap(activity, R.id.ll_item_yinsi);
        assertEquals("隐私政策", shadowOf(activity).getNextStartedActivity().getStringExtra("key_title"));

        // Without the required package installed, the support item shows a toast and starts
        // nothing. After a PackageInfo with that package name is installed, the same item starts
        // an intent whose data has the mqqwpa scheme.
        tap(activity, R.id.ll_item_kefu);
        assertEquals("请安装QQ客户端!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        tap(activity, R.id.ll_item_kefu);
        assertEquals("mqqwpa", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        tap(activity, R.id.ll_item_bbgx);
        assertEquals("目前已是最新版本。", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.ll_item_user_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser; the share intent itself is the chooser's EXTRA_INTENT,
        // and its text must contain a link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http"));
    }

    @Test
    public void webPageShowsTitleAndPageThenBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("key_title", "隐私政策").putExtra("key_link", "file:///android_asset/privacy_policy.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_navigation_bar_center)).getText().toString());
        WebView webView = activity.findViewById(R.id.wv_how_to);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        View mask = activity.findViewById(R.id.rl_mask_how_to);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The mask covers the page until loading finishes. onPageFinished is called by hand on the
        // installed client because the shadow WebView only records loaded URLs and does not load
        // them.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, mask.getVisibility());
        activity.findViewById(R.id.iv_navigation_bar_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
