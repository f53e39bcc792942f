package com.tools.photolab.effect.network;

import com.tools.photolab.effect.bean.BaseResponse;
import com.tools.photolab.effect.network.error.ApiException;
import com.tools.photolab.effect.network.error.NoDataException;

public class RxResponseUtils {
    /**
     * 对网络请求结果进行统一处理
     */
    public static <T> f.a.j_2<BaseResponse<T>, T> responseToDataTransformer() {
        return upstream -> upstream.h(RxResponseUtils::resultToObservable);
    }

    /**
     * 指定请求的线程和回调的线程
     */
    public static <T> f.a.j_2<T, T> schedulerTransformer() {
        return upstream -> upstream.t(f.a.t.a.a()).m(f.a.n.b.a.a());
    }

    public static <T> f.a.f_2<T> resultToObservable(BaseResponse<T> res) {
        if (res.getStatus() == 0 && res.getData() != null) {
            return justData(res.getData());
        } else if (res.getStatus() != 0) {
            return f.a.f_2.f(new ApiException(res.getMsg(), res.getStatus()));
        } else {
            return f.a.f_2.f(new NoDataException());
        }
    }

    public static <T> f.a.f_2<T> justData(T data) {
        return f.a.f_2.d(emitter -> emitData(data, emitter));
    }

    public static <T> void emitData(T data, f.a.g_2<T> emitter) {
        try {
            emitter.b(data);
            emitter.a();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
