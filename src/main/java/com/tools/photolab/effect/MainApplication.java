package com.tools.photolab.effect;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * Keeps the application context for code that has no other, and prepares the key-value store
 * before any screen reads its settings. The system property adconfig.url, when set, points the ad
 * settings requests at that server.
 */
public class MainApplication extends Application {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        MMKV.initialize(this);
        String adConfigUrl = System.getProperty("adconfig.url");
        if (!TextUtils.isEmpty(adConfigUrl)) {
            RetrofitUrlManager.getInstance().setGlobalDomain(adConfigUrl);
        }
    }
}
