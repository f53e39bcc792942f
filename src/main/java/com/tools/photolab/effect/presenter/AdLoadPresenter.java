/*
 * Builds one ad settings request from the platform tag and the app's version name. It unwraps the
 * reply to its data, switches threads, and then copies five fields into AppSettings. The
 * subscription goes to addDisposable, which release reaches through onDestroy.
 */
package com.tools.photolab.effect.presenter;

import android.util.Log;

import com.tools.photolab.effect.MainApplication;
import com.tools.photolab.effect.base.AppSettings;
import com.tools.photolab.effect.base.BasePresenterImpl;
import com.tools.photolab.effect.base.BaseView;
import com.tools.photolab.effect.bean.AdConfigInfo;
import com.tools.photolab.effect.network.AdConfigRepository;
import com.tools.photolab.effect.network.RxResponseUtils;
import com.tools.photolab.effect.util.AppVersionHelper;

/**
 * Fetches the ad settings and stores them. A failed request leaves the stored values; it calls no
 * method of the view.
 */
public class AdLoadPresenter extends BasePresenterImpl<BaseView> {
    public static final String APP_TYPE = "android";

    public void loadAds() {
        // The version name is an empty string when the package cannot be read. Errors from either
        // transformer end in the log line and never reach saveAdConfig.
        addDisposable(AdConfigRepository.fetchAdConfig(APP_TYPE, AppVersionHelper.getVersionName(MainApplication.getContext()))
                .compose(RxResponseUtils.<AdConfigInfo>responseToDataTransformer())
                .compose(RxResponseUtils.<AdConfigInfo>schedulerTransformer())
                .subscribe(this::saveAdConfig, throwable -> Log.e("AdLoadPresenter", "loadAds: " + throwable)));
    }

    private void saveAdConfig(AdConfigInfo info) {
        // The setters chain, so all five values are written in one pass, as strings such as
        // "true".
        AppSettings.Companion.getInstance()
                .setLoadAdSwitch(info.getLoadAdSwitch())
                .setLoadSplashNum(info.getLoadSplashNum())
                .setLoadBannerNum(info.getLoadBannerNum())
                .setLoadInsertNum(info.getLoadInsertNum())
                .setLoadRewarded(info.getLoadRewarded());
    }

    /** Disposes the request still running. */
    public void release() {
        onDestroy();
    }
}
