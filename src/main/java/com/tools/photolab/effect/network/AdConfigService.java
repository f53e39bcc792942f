/*
 * Retrofit interface for one GET request that sends the app type and version as query parameters
 * and returns the wrapped ad configuration as an RxJava Observable.
 */
package com.tools.photolab.effect.network;

import com.tools.photolab.effect.bean.AdConfigInfo;
import com.tools.photolab.effect.bean.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdConfigService {
    @GET("/api/adConfig_photoedit")
    Observable<BaseResponse<AdConfigInfo>> fetchAdConfig(@Query("app_type") String appType, @Query("app_version") String appVersion);
}
