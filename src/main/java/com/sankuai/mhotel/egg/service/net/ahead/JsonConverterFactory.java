/*
 * Supplies Retrofit converters that return String responses as plain text and pass every other
 * response or request type through the Gson from GsonProvider. Callers get one lazily created
 * factory from getInstance. Each converter lookup builds a fresh GsonConverterFactory around that
 * Gson and delegates to it, while StringBodyConverter is the single shared converter for the
 * String case.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.google.gson.Gson;
import com.meituan.android.yoda.network.retrofit.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class JsonConverterFactory extends Converter.Factory {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static JsonConverterFactory instance;
    public static ChangeQuickRedirect changeQuickRedirect;


    public static Converter.Factory getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8c7653cf168c8685c5e8379ddd4c94ee", 4611686018427387904L)) {
            return (Converter.Factory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8c7653cf168c8685c5e8379ddd4c94ee");
        }

        if (instance == null) {
            instance = new JsonConverterFactory();
        }
        return instance;
    }


    /**
     * The Gson is fetched from GsonProvider on every call, so converters use whatever instance
     * that provider holds at lookup time.
     */
    private static Gson getGson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "be24d72cd878e42abb34c4f3485f8bba", 4611686018427387904L)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "be24d72cd878e42abb34c4f3485f8bba");
        }

        return GsonProvider.getInstance().getGson();
    }


    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        if (PatchProxy.isSupport(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, false, "f0465f4fd4a28c2339363bf60d32aa5f", 4611686018427387904L)) {
            return (Converter<ResponseBody, ?>) PatchProxy.accessDispatch(new Object[]{type, annotations, retrofit}, this, changeQuickRedirect, false, "f0465f4fd4a28c2339363bf60d32aa5f");
        }

        // This is an identity check on the Class. Only a declared String result type, such as
        // Call<String> in H5RetrofitService, takes the plain-text path, so a JSON response reaches
        // that caller unparsed.
        if (type == String.class) {
            return StringBodyConverter.INSTANCE;
        }

        // All other result types, such as a bean class, are parsed from JSON by the Gson
        // converter.
        return GsonConverterFactory.create(getGson()).responseBodyConverter(type, annotations, retrofit);
    }


    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {

        if (PatchProxy.isSupport(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, "0c6320898ad4f8e81e18c45364cc283b", 4611686018427387904L)) {
            return (Converter<?, RequestBody>) PatchProxy.accessDispatch(new Object[]{type, parameterAnnotations, methodAnnotations, retrofit}, this, changeQuickRedirect, false, "0c6320898ad4f8e81e18c45364cc283b");
        }

        // Request bodies, such as the Map passed to postJsonRequest, are serialized with Gson.
        // There is no String special case here, so a String body would be written as a quoted JSON
        // string.
        return GsonConverterFactory.create(getGson()).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }


    /**
     * A raw Converter, so one instance can be returned where Converter<ResponseBody, ?> is
     * expected; convert casts its argument to ResponseBody.
     */
    public static final class StringBodyConverter implements Converter {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final StringBodyConverter INSTANCE;

        static {
            INSTANCE = new StringBodyConverter();
        }

        @Override
        public Object convert(Object o) throws IOException {
            return readString((ResponseBody) o);
        }

        public String readString(ResponseBody body) throws IOException {

            if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "3bebd66d7677943de1f1c44b54c4e216", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "3bebd66d7677943de1f1c44b54c4e216");
            }

            // Returns the body text from ResponseBody.string(). An IOException during the read
            // propagates to the Retrofit call.
            return body.string();
        }

    }
}
