package com.tools.photolab.effect.network;

import com.tools.photolab.effect.bean.AdConfigInfo;
import com.tools.photolab.effect.bean.BaseResponse;

import k.a0.t;

public interface AdConfigService {
    @k.a0.f_2("/api/adConfig_photoedit")
    f.a.f_2<BaseResponse<AdConfigInfo>> fetchAdConfig(@t("app_type") String appType, @t("app_version") String appVersion);
}
