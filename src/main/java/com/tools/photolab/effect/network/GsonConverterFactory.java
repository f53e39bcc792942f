/*
 * A Retrofit converter factory that turns every response body into the requested type through
 * JsonResultConverter, sharing one Gson instance. It supplies no request body converters, so
 * Retrofit looks for those in other factories.
 */
package com.tools.photolab.effect.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        // A null Gson fails here, at construction, rather than on the first response.
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Accepts any type it is asked about, so no factory registered after this one is consulted
        // for response bodies.
        return new JsonResultConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
