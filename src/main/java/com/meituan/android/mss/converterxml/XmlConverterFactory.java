/*
 * Supplies the XML converters for a Retrofit instance. Responses whose declared type is a plain
 * Class are read by XmlResponseBodyConverter into that class, and request bodies typed as a Class
 * get an XmlRequestBodyConverter that writes XML.
 */
package com.meituan.android.mss.converterxml;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.Converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

@Deprecated
public final class XmlConverterFactory extends Converter.Factory {

  /**
   * Static redirect hook read by every method here. When PatchProxy.isSupport accepts it for a
   * call, the result of PatchProxy.accessDispatch is returned and the method body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public static XmlConverterFactory create() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "06b6a4a5d6da227286a5f896125ca1bb", 4611686018427387904L)) {
      return (XmlConverterFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "06b6a4a5d6da227286a5f896125ca1bb");
    }
    return new XmlConverterFactory();
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
    Object[] objArr = {type, annotationArr, retrofit};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcad43c7e7fbfec05390a082b80f3596", 4611686018427387904L)) {
      return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcad43c7e7fbfec05390a082b80f3596");
    } else if (!(type instanceof Class)) {
      // A Type that is not a Class, such as a ParameterizedType like List<Part>, gets no converter
      // from this factory, because the reflective parser needs a concrete Class to instantiate.
      return null;
    } else {
      Class cls = (Class) type;
      return new XmlResponseBodyConverter(cls);
    }
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
    Object[] objArr = {type, annotationArr, annotationArr2, retrofit};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "11167b77c44243f89ea328d0ef0ce80c", 4611686018427387904L)) {
      return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "11167b77c44243f89ea328d0ef0ce80c");
    } else if (!(type instanceof Class)) {
      return null;
    } else {
      // The body type is not handed to the converter; it checks each object when converting and
      // only serializes a CompleteMultipartUpload.
      return new XmlRequestBodyConverter();
    }
  }
}
