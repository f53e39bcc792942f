/*
 * Fetches the ad configuration for an app type and version as an Observable, building a fresh
 * service through the RetrofitClient singleton on every call.
 */
package com.tools.photolab.effect.network;

import io.reactivex.Observable;

import com.tools.photolab.effect.bean.AdConfigInfo;
import com.tools.photolab.effect.bean.BaseResponse;

public class AdConfigRepository {
    public static Observable<BaseResponse<AdConfigInfo>> fetchAdConfig(String appType, String appVersion) {
        return RetrofitClient.getInstance().createAdConfigService().fetchAdConfig(appType, appVersion);
    }
}
