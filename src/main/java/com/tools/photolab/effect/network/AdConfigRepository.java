package com.tools.photolab.effect.network;

import com.tools.photolab.effect.bean.AdConfigInfo;
import com.tools.photolab.effect.bean.BaseResponse;

public class AdConfigRepository {
    public static f.a.f_2<BaseResponse<AdConfigInfo>> fetchAdConfig(String appType, String appVersion) {
        return RetrofitClient.getInstance().createAdConfigService().fetchAdConfig(appType, appVersion);
    }
}
