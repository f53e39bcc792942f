/*
 * Loads and shows ads through the ad SDK: a full-screen video ad whose code id is chosen by level,
 * and a splash ad whose skip countdown is run by this class instead of the SDK. One shared
 * instance holds the splash state (countdownSeconds, skipView and callback). showSplashAd sets
 * that state, CountdownHandler reads it on each tick until it dismisses the ad, and a skip click
 * stops the ticks. For full-screen ads, the load callback attaches the interaction and download
 * listeners, and the cached callback shows the ad when asked. SDK events are forwarded to the
 * caller's AdListener or SplashAdListener.
 */
package ads.sdk.pangolin;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.tools.photolab.effect.MainApplication;

import ads.sdk.core.listener.AdListener;
import ads.sdk.core.listener.SplashAdListener;

public class PangolinAdProvider {
    /**
     * Seconds left on the splash countdown. showSplashAd sets it from time and each tick
     * decrements it, so it reads -1 once the ad has been dismissed.
     */
    public int countdownSeconds = 5;
    /**
     * Listener from the latest showSplashAd call; the handler reports the end of the countdown
     * through it.
     */
    public SplashAdListener callback;
    public static PangolinAdProvider instance;
    /**
     * Skip label from the latest showSplashAd call. It may be null, in which case ticks still
     * count down and dismiss without updating any text.
     */
    public TextView skipView;
    public String TAG = "PangolinAd";

    /**
     * Latest full-screen ad; both the load and the cached callbacks overwrite it.
     */
    private TTFullScreenVideoAd mTTFullVideoAd;
    /**
     * Set on the first active-download report and cleared on idle, so the downloading message is
     * logged once for each active stretch.
     */
    private boolean mHasShowDownloadActive = false;

    // Updates the skip countdown every second and dismisses the splash ad when it runs out
    public static class CountdownHandler extends WeakHandler<PangolinAdProvider> {

        public CountdownHandler(PangolinAdProvider object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The provider is read back through the weak reference, so this can be null.
            PangolinAdProvider provider = reference.get();
            if (provider == null) {
                // With no provider, the tick is posted again a second later instead of ending the
                // chain.
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            // Worked example with time 5: ticks show the label with 5, 4, 3, 2, 1 and then the
            // label alone. After that sixth tick the count reaches -1 and onADDismissed fires,
            // about six seconds after the ad is shown.
            if (provider.skipView != null) {
                if (provider.countdownSeconds == 0) {
                    provider.skipView.setText("跳过");
                } else {
                    provider.skipView.setText("跳过" + provider.countdownSeconds);
                }
            }
            // The text is updated before the decrement, so each tick shows the value it found.
            // Once the count drops below zero, no further tick is posted.
            provider.countdownSeconds--;
            if (provider.countdownSeconds >= 0) {
                sendEmptyMessageDelayed(0, 1000);
            } else {
                if (provider.callback != null) {
                    provider.callback.onADDismissed();
                }
            }
        }
    }


    public CountdownHandler countdownHandler = new CountdownHandler(this);


    /**
     * Same lazy, class-locked singleton pattern as AdManager; showSplashAd state lives on this one
     * instance.
     */
    public static PangolinAdProvider getInstance() {
        synchronized (PangolinAdProvider.class) {
            if (instance == null) {
                instance = new PangolinAdProvider();
            }
            return instance;
        }
    }

    /**
     * Stops the countdown, so that it does not dismiss the ad a second time, and notifies the
     * callback.
     */
    private void onSkipClicked(SplashAdListener callback, View view) {
        countdownHandler.removeMessages(0);
        if (callback != null) {
            LogUtils.e(TAG, "showSplashAd onAdSkip!");
            callback.onAdSkip();
        }
    }

    public void loadFullScreenVideoAd(Activity activity, int level, AdListener listener, boolean load) {
        String codeId;
        // Levels 1 and 2 each pick their own code id; any other value, including 0 or a negative
        // number, uses the third.
        if(level==1){
            codeId = "YOUR_FULL_SCREEN_CODE_ID_1";
        }else if(level==2){
            codeId="YOUR_FULL_SCREEN_CODE_ID_2";
        }else{
            codeId="YOUR_FULL_SCREEN_CODE_ID_3";
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // Permissions are requested through the activity, while the ad native is built from the
        // application context.
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        TTAdNative mTTAdNative = ttAdManager.createAdNative(MainApplication.getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .build();

        // Results arrive asynchronously through this listener. On an error the caller only gets
        // onAdError; otherwise listeners are attached at load and showing happens at cache time.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
                listener.onAdError();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                mTTFullVideoAd = ad;

                // Show maps to onAdShow, a bar click to onAdClicked and close to onADClosed; video
                // complete and skip are only logged.
                mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                        if(listener!=null){
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if(listener!=null){
                            listener.onAdClicked();
                        }
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                        if(listener!=null){
                            listener.onADClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });

                //设置下载监听
                ad.setDownloadListener(
                        new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                mHasShowDownloadActive = false;
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                                if (!mHasShowDownloadActive) {
                                    mHasShowDownloadActive = true;
                                    LogUtils.e(TAG, "下载中，点击下载区域暂停");
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                Log.d(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                Log.d(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                Log.d(TAG, "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                            }
                        });
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mTTFullVideoAd = ad;
                Log.e(TAG, "Callback --> onFullScreenVideoCached");
                // With load false the cached ad is only kept in mTTFullVideoAd and not shown here.
                // The scene constant and the null custom scene go to the SDK as is.
                if(load){
                    ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }

            }

            // This no-argument overload does nothing; showing happens only in the overload that
            // receives the ad.
            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }


    public void showSplashAd(Activity activity, TextView skipView, RelativeLayout layoutLogo, ViewGroup container, int time, SplashAdListener callback) {
        // The countdown length, label and listener go into shared fields before the request, so a
        // later call replaces what the handler reads.
        this.countdownSeconds = time;
        String codeId = "YOUR_SPLASH_CODE_ID";
        this.skipView = skipView;
        this.callback = callback;
        if (!TextUtils.isEmpty(codeId)) {
            if (skipView != null) {
                // The click listener is attached before the ad loads, so a tap on skip at any
                // point clears pending ticks and reports onAdSkip.
                skipView.setOnClickListener((view) -> {
                    onSkipClicked(callback, view);
                });
            }
            //创建开屏广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();

            //请求广告
            TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

                @Override
                public void onError(int i, String s) {
                    LogUtils.e(TAG, "showSplashAd onError: " + i + "---" + s);
                    if (callback != null) {
                        callback.onAdError();
                    }
                }

                @Override
                public void onTimeout() {
                    // Called when no splash ad arrives within the 5000 ms passed as the last
                    // argument of loadSplashAd.
                    if (callback != null) {
                        LogUtils.e(TAG, "showSplashAd onTimeout");
                        callback.onAdTimeout();
                    }
                }

                @Override
                public void onSplashAdLoad(TTSplashAd tTSplashAd) {
                    // A null ad is reported like a load error and nothing is added to the
                    // container.
                    if (tTSplashAd == null) {
                        LogUtils.e(TAG, "showSplashAd tTSplashAd == null");
                        if (callback != null) {
                            callback.onAdError();
                        }
                        return;
                    }

                    View view = tTSplashAd.getSplashView();
                    // The view is shown only if there is a container and the activity is not
                    // finishing. Otherwise, when a callback exists, onAdError is reported and the
                    // method returns before the interaction listener is attached.
                    if (container != null && !activity.isFinishing()) {
                        container.removeAllViews();
                        container.addView(view);

                        // The SDK's own countdown is turned off, so the label text and the timed
                        // dismissal come only from CountdownHandler.
                        tTSplashAd.setNotAllowSdkCountdown();

                        if (skipView != null) {
                            skipView.setVisibility(View.VISIBLE);
                            // The label starts at 5 whatever time was given; the first tick, one
                            // second later, rewrites it from countdownSeconds.
                            skipView.setText("跳过5");
                        }

                        if (layoutLogo != null) {
                            layoutLogo.setVisibility(View.VISIBLE);
                        }

                        // First tick after one second. Ticks left from an earlier splash ad are
                        // dropped, so only one chain counts down.
                        countdownHandler.removeMessages(0);
                        countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    } else if (callback != null) {
                        callback.onAdError();
                        return;
                    }

                    // SDK events go to the caller's callback. onAdTimeOver maps to onADDismissed,
                    // the same method the handler calls when its countdown runs out.
                    tTSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            if (callback != null) {
                                LogUtils.e(TAG, "showSplashAd onAdClick");
                                callback.onAdClick();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            if (callback != null) {
                                LogUtils.e(TAG, "showSplashAd onAdShow");
                                callback.onAdShow();
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            if (callback != null) {
                                callback.onAdSkip();
                                LogUtils.e(TAG, "showSplashAd onAdSkip");
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            if (callback != null) {
                                LogUtils.e(TAG, "showSplashAd onAdTimeOver");
                                callback.onADDismissed();
                            }
                        }
                    });
                }
            }, 5000);
        }
    }
}
