/*
 * Turns a request body object into an XML RequestBody with media type application/xml;
 * charset=UTF-8. convert delegates to toRequestBody, which calls the static toXml. toXml drives an
 * XmlPull serializer writing into a StringWriter, emits a CompleteMultipartUpload element with one
 * Part child per list entry, and passes the text through stripXmlDeclaration. Null and objects of
 * any other class become an empty string, and so an empty body.
 */
package com.meituan.android.mss.converterxml;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.Part;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

public class XmlRequestBodyConverter<T> implements Converter<T, RequestBody> {

  /**
   * Static redirect hook checked at the start of each method except convert. A supported redirect
   * returns PatchProxy.accessDispatch's result instead of running the body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public RequestBody convert(T t) throws IOException {
    return toRequestBody(t);
  }

  public RequestBody toRequestBody(T t) throws IOException {
    Object[] objArr = {t};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec7e2c9f98225a597a54c1c482e6056a", 4611686018427387904L)) {
      return (RequestBody) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec7e2c9f98225a597a54c1c482e6056a");
    }
    try {
      return RequestBodyBuilder.build(toXml(t).getBytes(), "application/xml; charset=UTF-8");
    } catch (RuntimeException | IOException e) {
      // IOException and unchecked exceptions pass through unchanged. Checked ones from toXml, such
      // as XmlPullParserException from the serializer factory, are wrapped in RuntimeException so
      // that only IOException needs declaring.
      throw e;
    } catch (Exception e2) {
      throw new RuntimeException(e2);
    }
  }

  public static String toXml(Object obj) throws Exception {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bf08beb784024c9d08a3f3777e9644bb", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bf08beb784024c9d08a3f3777e9644bb");
    } else if (obj == null) {
      return "";
    } else {
      StringWriter stringWriter = new StringWriter();
      XmlSerializer newSerializer = XmlPullParserFactory.newInstance().newSerializer();
      newSerializer.setOutput(stringWriter);
      // Only CompleteMultipartUpload has a layout here; any other object yields an empty string.
      if (!(obj instanceof CompleteMultipartUpload)) {
        return "";
      }
      CompleteMultipartUpload completeMultipartUpload = (CompleteMultipartUpload) obj;
      newSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
      newSerializer.startDocument("UTF-8", null);
      newSerializer.startTag("", "CompleteMultipartUpload");
      // A null parts list still produces the root element, with no Part children.
      if (completeMultipartUpload.parts != null) {
        for (Part part : completeMultipartUpload.parts) {
          newSerializer.startTag("", "Part");
          // Each Part is written as PartNumber, ETag, LastModified and Size children in that
          // order. writeElement omits any child whose value is null, while PartNumber always goes
          // through String.valueOf first.
          writeElement(newSerializer, "PartNumber", String.valueOf(part.PartNumber));
          writeElement(newSerializer, "ETag", part.ETag);
          writeElement(newSerializer, "LastModified", part.lastModified);
          writeElement(newSerializer, "Size", part.size);
          newSerializer.endTag("", "Part");
        }
      }
      newSerializer.endTag("", "CompleteMultipartUpload");
      newSerializer.endDocument();
      // startDocument wrote an XML declaration ahead of the root element, and it is removed before
      // the text is returned.
      return stripXmlDeclaration(stringWriter.toString());
    }
  }

  private static String stripXmlDeclaration(String str) {
    Object[] objArr = {str};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4980433bed4402778c417811cd309f22", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4980433bed4402778c417811cd309f22");
    } else if (str == null || !str.startsWith("<?xml")) {
      return str;
    } else {
      return str.substring(str.indexOf("?>") + 2);
    }
  }

  private static void writeElement(XmlSerializer xmlSerializer, String str, String str2) throws IOException {
    Object[] objArr = {xmlSerializer, str, str2};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0605a13a4f033b0d16bdf143ad5bca41", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0605a13a4f033b0d16bdf143ad5bca41");
    } else if (str2 != null) {
      xmlSerializer.startTag("", str);
      xmlSerializer.text(str2);
      xmlSerializer.endTag("", str);
    }
  }
}
