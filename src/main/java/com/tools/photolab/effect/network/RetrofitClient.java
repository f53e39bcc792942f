/*
 * Lazily creates one shared RetrofitClient and builds ad config services from it. Each
 * createAdConfigService call assembles a new OkHttp client, which logs full bodies, uses fixed
 * timeouts and does not retry, wrapped by RetrofitUrlManager. It then builds a new Retrofit with
 * scalar and Gson converters and the RxJava2 call adapter.
 */
package com.tools.photolab.effect.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class RetrofitClient {
    private static RetrofitClient instance;

    /**
     * Double-checked locking: the inner check stops two threads that both saw null from each
     * creating an instance.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and complete request and response bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        // Reads may wait up to 150 seconds, far longer than connecting or writing.
        builder.readTimeout(150, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // A failed connection is reported to the caller instead of being retried.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(loggingInterceptor);
        builder.build();
        // RetrofitUrlManager wraps the configured builder, so the client that is returned carries
        // the timeouts and logging above plus its URL switching.
        return RetrofitUrlManager.getInstance().with(builder).build();
    }

    private Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        builder.baseUrl("http://www.adconfig.example:8080/");
        builder.client(client);
        // Converters are tried in registration order, so the scalars factory handles String and
        // primitive bodies before the Gson factory takes every other type.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

    public AdConfigService createAdConfigService() {
        // A new client and a new Retrofit are built on each call; nothing is cached.
        return buildRetrofit(new Retrofit.Builder(), buildHttpClient()).create(AdConfigService.class);
    }
}
