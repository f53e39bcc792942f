package com.tools.photolab.effect.network;

import e.a.a.v;

import h.h0;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

public class JsonResultConverter<T> implements k.h_2<h0, T> {
    public final e.a.a.f_2 gson;
    public final v<T> adapter;


    public JsonResultConverter(e.a.a.f_2 gson, v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(h0 value) throws IOException {
        String responseString = value.A();// 获取到的原始字符串。
        Map<String, Object> resultMap = gson.i(responseString, new e.a.a.z.a<Map<String, Object>>() {
        }.getType());
        // a body holding a "Result" key is re-serialized from the parsed map
        if (resultMap.containsKey("Result")) {
            responseString = gson.q(resultMap);
        }
        Reader r = new StringReader(responseString); //获取 字符流
        e.a.a.a0.a jsonReader = gson.n(r);

        try {
            return this.adapter.b(jsonReader);
        } finally {
            r.close();
            jsonReader.close();
        }
    }
}
