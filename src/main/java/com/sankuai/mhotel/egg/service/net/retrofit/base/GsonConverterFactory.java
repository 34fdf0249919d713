/*
 * Supplies Retrofit with Gson-backed converters that share one Gson instance: responses are read
 * by a ResponseConverter wired to the LoginExpiredHandler singleton, and request bodies are
 * written by DoraemonGsonRequestBodyConverter. The no-argument create falls through to
 * create(Gson), which calls the constructor, so every path ends at the null check on gson. Each
 * method first asks PatchProxy.isSupport and, when it says yes, returns what
 * PatchProxy.accessDispatch gives instead of running its own body.
 */
package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.meituan.doraemon.api.net.retrofit.DoraemonGsonRequestBodyConverter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends Converter.Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by both converter kinds so request and response bodies go through the same Gson; set
     * once in the constructor.
     */
    private Gson gson;

    public static GsonConverterFactory create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ec4e94ac3a2a1b86827f57eef6ee1fd2", 4611686018427387904L)) {
            return (GsonConverterFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ec4e94ac3a2a1b86827f57eef6ee1fd2");
        }
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        if (PatchProxy.isSupport(new Object[]{gson}, null, changeQuickRedirect, true, "4fd9bcbdf3199ded183f5c7cfa6491cb", 4611686018427387904L)) {
            return (GsonConverterFactory) PatchProxy.accessDispatch(new Object[]{gson}, null, changeQuickRedirect, true, "4fd9bcbdf3199ded183f5c7cfa6491cb");
        }
        return new GsonConverterFactory(gson);
    }

    public GsonConverterFactory(Gson gson) {
        if (PatchProxy.isSupport(new Object[]{gson}, this, changeQuickRedirect, false, "2cb9ddb7282713d5147ee64fb65133e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gson}, this, changeQuickRedirect, false, "2cb9ddb7282713d5147ee64fb65133e9");
            return;
        }
        // Failing fast here keeps a null Gson from surfacing later inside the first call that
        // converts a body.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, false, "78eecaca953e8dc5c09d88b2e9d6b297", 4611686018427387904L)) {
            return (Converter) PatchProxy.accessDispatch(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, false, "78eecaca953e8dc5c09d88b2e9d6b297");
        }
        // The adapter is looked up for the exact declared type, so a parameterized type such as a
        // list of some model gets an adapter for that full list type.
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        ResponseConverter<?> responseConverter = new ResponseConverter(this.gson, adapter, type);
        // Every response converter made here reports statuses to the same process-wide
        // LoginExpiredHandler, which acts only on locked-account codes.
        responseConverter.setStatusListener(LoginExpiredHandler.getInstance());
        return responseConverter;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (PatchProxy.isSupport(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, "665a7d24b63a238235694f1fa1057956", 4611686018427387904L)) {
            return (Converter) PatchProxy.accessDispatch(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, "665a7d24b63a238235694f1fa1057956");
        }
        // Request bodies use the same Gson and a per-type adapter, mirroring the response side.
        return new DoraemonGsonRequestBodyConverter(this.gson, this.gson.getAdapter(TypeToken.get(type)));
    }
}
