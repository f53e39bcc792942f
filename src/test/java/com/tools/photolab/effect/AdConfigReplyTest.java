/*
 * Sets the JSON the ad settings request receives through AppTestSupport.serveAdConfig and runs the
 * repository call through responseToDataTransformer. The tests check that a good reply yields its
 * data, a non-zero status gives ApiException, and status 0 without ad fields gives
 * NoDataException. They also check that AdLoadPresenter leaves stored settings alone on failure
 * and that the converter reads status and data directly. SplashFlowTest.ALL_TRUE is the reply
 * restored after each test that changes it.
 */
package com.tools.photolab.effect;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tools.photolab.effect.base.AppSettings;
import com.tools.photolab.effect.bean.AdConfigInfo;
import com.tools.photolab.effect.bean.BaseResponse;
import com.tools.photolab.effect.network.AdConfigRepository;
import com.tools.photolab.effect.network.JsonResultConverter;
import com.tools.photolab.effect.network.RxResponseUtils;
import com.tools.photolab.effect.network.error.ApiException;
import com.tools.photolab.effect.network.error.NoDataException;
import com.tools.photolab.effect.presenter.AdLoadPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reply rules of the ad settings request, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigReplyTest {
    /**
     * Served once before any test, so a test that sets no reply of its own gets
     * SplashFlowTest.ALL_TRUE.
     */
    @BeforeClass
    public static void serve() throws Exception {
        AppTestSupport.serveAdConfig(SplashFlowTest.ALL_TRUE);
    }

    /**
     * ignoreElements drops the data, and blockingGet returns the error, or null when the reply
     * succeeds. finally restores the default reply even when the call throws.
     */
    private static Throwable failure(String reply) throws Exception {
        AppTestSupport.serveAdConfig(reply);
        try {
            return AdConfigRepository.fetchAdConfig("android", "1.0.0")
                    .compose(RxResponseUtils.<AdConfigInfo>responseToDataTransformer())
                    .ignoreElements().blockingGet();
        } finally {
            AppTestSupport.serveAdConfig(SplashFlowTest.ALL_TRUE);
        }
    }

    @Test
    public void statusZeroWithDataGivesTheData() throws Exception {
        // This reply has no data key. The test expects the top-level fields to come back as the
        // AdConfigInfo.
        AppTestSupport.serveAdConfig("{\"status\":0,\"loadAdSwitch\":\"true\",\"loadSplashNum\":\"false\"}");
        AdConfigInfo info = AdConfigRepository.fetchAdConfig("android", "1.0.0")
                .compose(RxResponseUtils.<AdConfigInfo>responseToDataTransformer()).blockingFirst();
        assertEquals("true", info.getLoadAdSwitch());
        assertEquals("false", info.getLoadSplashNum());
    }

    @Test
    public void failedRepliesAreErrors() throws Exception {
        // A non-zero status is an error even though loadAdSwitch is present, and the exception
        // message comes from msg.
        Throwable apiError = failure("{\"status\":1,\"msg\":\"closed\",\"loadAdSwitch\":\"false\"}");
        assertTrue(String.valueOf(apiError), apiError instanceof ApiException);
        assertEquals("closed", apiError.getMessage());
        // Status 0 with no ad fields at all gives NoDataException rather than an empty object.
        Throwable noData = failure("{\"status\":0,\"msg\":\"ok\"}");
        assertTrue(String.valueOf(noData), noData instanceof NoDataException);
    }

    @Test
    public void failedReplyLeavesStoredFlags() throws Exception {
        // A marker that no reply contains, so any overwrite would show.
        AppSettings.Companion.getInstance().setLoadAdSwitch("stored");
        // One reply has a non-zero status and one has status 0 and nothing else, and both must
        // leave the marker.
        for (String reply : new String[]{"{\"status\":1,\"msg\":\"closed\",\"loadAdSwitch\":\"false\"}", "{\"status\":0}"}) {
            AppTestSupport.serveAdConfig(reply);
            new AdLoadPresenter().loadAds();
            // With a condition that never becomes true, the wait runs to its 1500 limit, giving
            // the threaded request time to finish.
            AppTestSupport.idleUntil(() -> false, 1500);
            assertEquals("stored", AppSettings.Companion.getLoadAdSwitch());
        }
        // Restored here because this test sets replies directly rather than through failure.
        AppTestSupport.serveAdConfig(SplashFlowTest.ALL_TRUE);
    }

    @Test
    public void resultBodyIsReadFromItsParsedMap() throws Exception {
        Gson gson = new Gson();
        // Built by hand so the converter is tested alone, without the repository.
        JsonResultConverter<BaseResponse<AdConfigInfo>> converter = new JsonResultConverter<>(gson,
                gson.getAdapter(new TypeToken<BaseResponse<AdConfigInfo>>() {}));
        // The body carries an extra Result field and status 2, and the converter still fills
        // status and data as given.
        BaseResponse<AdConfigInfo> response = converter.convert(ResponseBody.create(MediaType.get("application/json"),
                "{\"Result\":\"ok\",\"status\":2,\"msg\":\"m\",\"data\":{\"loadRewarded\":\"true\"}}"));
        assertEquals(2, response.getStatus());
        assertEquals("true", response.getData().getLoadRewarded());
    }
}
