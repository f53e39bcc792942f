/*
 * Converts a response body to T in three steps: it reads the whole body as a string, parses it
 * once into a generic map, and then feeds JSON text to the Gson type adapter.
 */
package com.tools.photolab.effect.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public class JsonResultConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;


    public JsonResultConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String responseString = value.string();// 获取到的原始字符串。
        // Because the body is parsed into a map first, it must be a JSON object at the top level.
        Map<String, Object> resultMap = gson.fromJson(responseString, new TypeToken<Map<String, Object>>() {
        }.getType());
        // a body holding a "Result" key is re-serialized from the parsed map
        if (resultMap.containsKey("Result")) {
            // Gson reads untyped numbers as Double, so an integer 1 in the body is written back
            // here as 1.0.
            responseString = gson.toJson(resultMap);
        }
        Reader r = new StringReader(responseString); //获取 字符流
        JsonReader jsonReader = gson.newJsonReader(r);

        // The finally block closes both readers whether or not the adapter throws; value.string()
        // has already consumed the body.
        try {
            return this.adapter.read(jsonReader);
        } finally {
            r.close();
            jsonReader.close();
        }
    }
}
