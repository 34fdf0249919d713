/*
 * Retrofit converter factory that shares one Gson instance. For each declared type it resolves a
 * Gson type adapter and wraps it in the custom response or request converter. The no-argument
 * create uses a default Gson. The constructor rejects null.
 */
package com.meituan.doraemon.api.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class DoraemonGsonConverterFactory extends Converter.Factory {

    public static DoraemonGsonConverterFactory create() {
        return create(new Gson());
    }

    public static DoraemonGsonConverterFactory create(Gson gson) {
        return new DoraemonGsonConverterFactory(gson);
    }

    private Gson gson;

    public DoraemonGsonConverterFactory(Gson gson) {
        if (gson == null)
            throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The response converter gets both the adapter and the raw Type, while the request
        // converter below gets only the adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DoraemonGsonResponseBodyConverter(gson, adapter, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DoraemonGsonRequestBodyConverter<>(gson, adapter);
    }
}
