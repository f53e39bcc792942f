package com.tools.photolab.effect.network;

import h.c0;
import h.l0.a;

import java.util.concurrent.TimeUnit;

import k.u;
import k.z.a.k_2;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class RetrofitClient {
    private static RetrofitClient instance;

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

    private c0 buildHttpClient() {
        c0.a builder = new c0.a();
        a loggingInterceptor = new a();
        loggingInterceptor.c(a.a_2.BODY);
        builder.c(30, TimeUnit.SECONDS);
        builder.L(150, TimeUnit.SECONDS);
        builder.N(30, TimeUnit.SECONDS);
        builder.M(false);
        builder.a(loggingInterceptor);
        builder.b();
        c0 client = RetrofitUrlManager.getInstance().with(builder).b();
        return client;
    }

    private u buildRetrofit(u.b builder, c0 client) {
        builder.c("http://www.adconfig.example:8080/");
        builder.g(client);
        builder.b(k_2.f());
        builder.a(e.c.a.a.a.g_2.d());
        builder.b(GsonConverterFactory.create());
        u retrofit = builder.e();
        return retrofit;
    }

    public AdConfigService createAdConfigService() {
        return buildRetrofit(new u.b(), buildHttpClient()).b(AdConfigService.class);
    }
}
