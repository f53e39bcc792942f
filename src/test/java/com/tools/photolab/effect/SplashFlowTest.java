package com.tools.photolab.effect;

import android.app.Dialog;
import android.widget.TextView;

import com.tools.photolab.effect.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photoeditor.shartine.mobile.R;

import static com.tools.photolab.effect.AppTestSupport.idle;
import static com.tools.photolab.effect.AppTestSupport.latestDialog;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    @BeforeClass
    public static void serve() throws Exception {
        AppTestSupport.serveAdConfig("{\"status\":0,\"msg\":\"ok\",\"loadAdSwitch\":\"true\",\"loadSplashNum\":\"true\",\"loadBannerNum\":\"true\",\"loadInsertNum\":\"true\",\"loadRewarded\":\"true\"}");
    }

    @Test
    public void firstStartShowsPrivacyDialogAfterLogo() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1500);
        Dialog dialog = latestDialog();
        assertNotNull(dialog);
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("《用户协议》") && text.contains("《隐私政策》"));
        assertTrue(AppTestSupport.screenTexts(activity).contains("同意"));
    }
}
