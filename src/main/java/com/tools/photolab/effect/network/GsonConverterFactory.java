package com.tools.photolab.effect.network;

import h.h0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import k.u;

public class GsonConverterFactory extends k.h_2.a {
    public final e.a.a.f_2 gson;

    public GsonConverterFactory(e.a.a.f_2 gson) {
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new e.a.a.f_2());
    }

    @Override
    public k.h_2<h0, ?> d(Type type, Annotation[] annotations, u retrofit) {
        e.a.a.f_2 gson = this.gson;
        return new JsonResultConverter<>(gson, gson.j(e.a.a.z.a.b(type)));
    }
}
