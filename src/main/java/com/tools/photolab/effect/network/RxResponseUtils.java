/*
 * RxJava helpers that unwrap a BaseResponse into its data and assign threads. A response stream is
 * flatMapped through resultToObservable, which emits either the data or an error.
 * schedulerTransformer runs the upstream on the io scheduler and delivers results on the Android
 * main thread.
 */
package com.tools.photolab.effect.network;

import com.tools.photolab.effect.bean.BaseResponse;
import com.tools.photolab.effect.network.error.ApiException;
import com.tools.photolab.effect.network.error.NoDataException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxResponseUtils {
    /**
     * 对网络请求结果进行统一处理
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> responseToDataTransformer() {
        return upstream -> upstream.flatMap(RxResponseUtils::resultToObservable);
    }

    /**
     * 指定请求的线程和回调的线程
     */
    public static <T> ObservableTransformer<T, T> schedulerTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> resultToObservable(BaseResponse<T> res) {
        // Status 0 with data emits the data, and status 0 without data becomes NoDataException.
        // Any nonzero status becomes an ApiException with the message and code, even when data is
        // present.
        if (res.getStatus() == 0 && res.getData() != null) {
            return justData(res.getData());
        } else if (res.getStatus() != 0) {
            return Observable.error(new ApiException(res.getMsg(), res.getStatus()));
        } else {
            return Observable.error(new NoDataException());
        }
    }

    public static <T> Observable<T> justData(T data) {
        // Observable.create defers emission until subscription, so each subscriber receives the
        // data.
        return Observable.create(emitter -> emitData(data, emitter));
    }

    public static <T> void emitData(T data, ObservableEmitter<T> emitter) {
        try {
            emitter.onNext(data);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
