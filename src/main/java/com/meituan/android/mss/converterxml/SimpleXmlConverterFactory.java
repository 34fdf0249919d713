/*
 * Builds the Retrofit converters that turn XML response bodies into objects and objects into XML
 * request bodies, both with a Simple XML Serializer. createDefault wraps a new Persister through
 * create, which turns strict on. The constructor stores the serializer and that flag. Both
 * converter methods pass the serializer on, and only the response converter also gets the flag.
 * Every method first asks PatchProxy.isSupport and, when it reports a patch, returns what
 * accessDispatch gives instead of running its own body.
 */
package com.meituan.android.mss.converterxml;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import com.sankuai.meituan.retrofit2.Converter;

@Deprecated
public final class SimpleXmlConverterFactory extends Converter.Factory {

    /**
     * Static patch hook shared by every instance; each method hands it to PatchProxy.isSupport
     * before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

            public static SimpleXmlConverterFactory createDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "06b6a4a5d6da227286a5f896125ca1bb", 4611686018427387904L) ? (SimpleXmlConverterFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "06b6a4a5d6da227286a5f896125ca1bb") : create(new Persister());
    }

            /**
             * Any Serializer may be given, but the factory built here is always strict; the public
             * constructor is the only way to get strict set to false.
             */
            public static SimpleXmlConverterFactory create(Serializer serializer) {
        Object[] objArr = {serializer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "37f9064e2a22302f26d2fbee93f9a482", 4611686018427387904L) ? (SimpleXmlConverterFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "37f9064e2a22302f26d2fbee93f9a482") : new SimpleXmlConverterFactory(serializer, true);
    }

    private boolean strict;
    private Serializer serializer;

    /**
     * The fields are written only on the unpatched path; when a patch takes the call it returns
     * early and serializer and strict keep their defaults of null and false.
     */
    public SimpleXmlConverterFactory(Serializer serializer, boolean strict) {
        Object[] objArr = {serializer, new Byte(strict ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6752064069ea4784a63f4c7a0bd2929", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6752064069ea4784a63f4c7a0bd2929");
            return;
        }
        this.serializer = serializer;
        this.strict = strict;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Object[] objArr = {type, annotations, retrofit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcad43c7e7fbfec05390a082b80f3596", 4611686018427387904L)) {
            return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcad43c7e7fbfec05390a082b80f3596");
        }
        // Only raw classes are accepted because SimpleXmlResponseBodyConverter needs a Class<T> to
        // pass to Serializer.read; a generic type such as List<Part> gets null, so this factory
        // declines it.
        if (!(type instanceof Class)) {
            return null;
        }
        Class<?> clazz = (Class<?>) type;
        return new SimpleXmlResponseBodyConverter<>(clazz, serializer, strict);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] annotations1, Retrofit retrofit) {
        Object[] objArr = {type, annotations, annotations1, retrofit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11167b77c44243f89ea328d0ef0ce80c", 4611686018427387904L)) {
            return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11167b77c44243f89ea328d0ef0ce80c");
        }
        // Same raw-class check as the response side, though the request converter never keeps the
        // type, since Serializer.write is given only the value.
        if (!(type instanceof Class)) {
            return null;
        }
        return new SimpleXmlRequestBodyConverter<>(serializer);
    }
}
