/*
 * Builds an instance of a given class from an XML response body by reflection. readBody passes the
 * body stream and the stored Class to parseXml. parseXml walks XmlPullParser events, creates the
 * root object at document start, fills its fields from element text and attributes through
 * setField, and collects repeated child elements into List fields. A null result or a checked
 * exception becomes a runtime failure, and the body stream is closed whether parsing succeeds or
 * fails.
 */
package com.meituan.android.mss.converterxml;

import android.util.Xml;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class XmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {

  /**
   * Static redirect hook checked first by each method except convert; when PatchProxy.isSupport
   * accepts it, PatchProxy.accessDispatch supplies the result.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private Class<T> type;

  @Override
  public T convert(ResponseBody responseBody) throws IOException {
    return readBody(responseBody);
  }

  public XmlResponseBodyConverter(Class<T> type2) {
    Object[] objArr = {type2};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ad220b3998f16bfd40c9949c689672b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ad220b3998f16bfd40c9949c689672b");
    } else {
      this.type = type2;
    }
  }

  public T readBody(ResponseBody responseBody) throws IOException {
    Object[] objArr = {responseBody};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e88b3007b3cd49701ade5d8efb7b0dbd", 4611686018427387904L)) {
      return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e88b3007b3cd49701ade5d8efb7b0dbd");
    }
    try {
      InputStream source = responseBody.source();
      T t = (T) parseXml(source, this.type);
      // parseXml's own body returns null only if no start-document event created the root, and
      // that case becomes an IllegalStateException naming the type.
      if (t != null) {
        return t;
      }
      throw new IllegalStateException("Could not deserialize body as " + this.type);
    } catch (RuntimeException | IOException e) {
      // Runtime and I/O exceptions propagate as they are, while checked reflective and parser
      // exceptions are wrapped in RuntimeException.
      throw e;
    } catch (Exception e2) {
      throw new RuntimeException(e2);
    } finally {
      try {
        // source() is called again here and whatever it returns is closed, even after a failure. A
        // close error is only printed, so it cannot replace the result or the original exception.
        responseBody.source().close();
      } catch (IOException e3) {
        e3.printStackTrace();
      }
    }
  }

  // Maps elements and attributes onto same-named fields (case-insensitive) of a new instance of cls;
  // a List field collects instances of its element type built from the nested elements.
  public static Object parseXml(InputStream inputStream, Class<?> cls) throws Exception {
    ArrayList arrayList;
    String str;
    Object[] objArr = {inputStream, cls};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d26e0460097cc38826bd6e4a319a7deb", 4611686018427387904L)) {
      return PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d26e0460097cc38826bd6e4a319a7deb");
    }
    // obj is the root. obj2 is the list item being filled, str2 the name of its List field and
    // arrayList2 the list it will join; these item variables are null outside an item.
    Object obj = null;
    XmlPullParser newPullParser = Xml.newPullParser();
    newPullParser.setInput(inputStream, "UTF-8");
    String str2 = null;
    Object obj2 = null;
    ArrayList arrayList2 = null;
    // Event codes follow XmlPullParser: 0 START_DOCUMENT, 1 END_DOCUMENT (which ends the loop), 2
    // START_TAG and 3 END_TAG. Text events reach the continue.
    for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
      if (eventType != 0) {
        if (eventType != 2) {
          if (eventType != 3) {
            continue;
          } else if (!(obj2 == null || !str2.equalsIgnoreCase(newPullParser.getName()))) {
            arrayList2.add(obj2);
            obj2 = null;
            str2 = null;
          }
        } else {
          String name = newPullParser.getName();
          Field[] declaredFields;
          if (obj2 == null) {
            // Outside an item, the start tag's attributes are copied onto root fields of the same
            // name, and the element name is then looked up among the root's fields.
            declaredFields = obj.getClass().getDeclaredFields();
            int attributeCount = newPullParser.getAttributeCount();
            for (int i = 0; i < attributeCount; i++) {
              setField(obj, newPullParser.getAttributeName(i), newPullParser.getAttributeValue(i));
            }
            arrayList = arrayList2;
            str = str2;
          } else {
            arrayList = arrayList2;
            str = str2;
            declaredFields = obj2.getClass().getDeclaredFields();
          }
          for (int i2 = 0; i2 < declaredFields.length; i2++) {
            if (declaredFields[i2].getName().equalsIgnoreCase(name)) {
              // Only a field declared exactly as java.util.List starts an item. Its element type
              // comes from the first type argument and needs a no-argument constructor; a raw List
              // matches but changes nothing.
              if (declaredFields[i2].getType().getName().equals("java.util.List")) {
                Type genericType = declaredFields[i2].getGenericType();
                if (genericType instanceof ParameterizedType) {
                  // E.g. with a root field List<Part> part, the input
                  // <R><Part><ETag>x</ETag></Part></R> creates a Part here. The next start tag
                  // sets its ETag to "x", and at </Part> the Part is added to the root's list.
                  obj2 = ((Class) ((ParameterizedType) genericType).getActualTypeArguments()[0]).newInstance();
                  String name2 = declaredFields[i2].getName();
                  int attributeCount2 = newPullParser.getAttributeCount();
                  for (int i3 = 0; i3 < attributeCount2; i3++) {
                    setField(obj2, newPullParser.getAttributeName(i3), newPullParser.getAttributeValue(i3));
                  }
                  // Each List field's list is created and stored on the root object the first time
                  // that field matches.
                  declaredFields[i2].setAccessible(true);
                  Object current = declaredFields[i2].getDeclaringClass().isInstance(obj)
                      ? declaredFields[i2].get(obj) : arrayList;
                  if (!(current instanceof ArrayList)) {
                    ArrayList arrayList3 = new ArrayList();
                    declaredFields[i2].set(obj, arrayList3);
                    str = name2;
                    arrayList = arrayList3;
                  } else {
                    str = name2;
                    arrayList = (ArrayList) current;
                  }
                }
              } else if (obj2 != null) {
                // nextText throws if the element contains child tags, and it leaves the parser on
                // the element's end tag.
                setField(obj2, name, newPullParser.nextText());
              } else {
                setField(obj, name, newPullParser.nextText());
              }
              arrayList2 = arrayList;
              str2 = str;
              break;
            }
          }
        }
      } else {
        // The root is created with cls's no-argument constructor before any tag is read.
        obj = cls.newInstance();
      }
    }
    return obj;
  }

  private static void setField(Object obj, String str, String str2) throws Exception {
    Object[] objArr = {obj, str, str2};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ce6c72f4dcae146934a659d2923184ef", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ce6c72f4dcae146934a659d2923184ef");
      return;
    }
    // Every declared field whose name equals str, ignoring case, is set, not only the first; when
    // none matches nothing happens. Inherited fields are not searched.
    Field[] declaredFields = obj.getClass().getDeclaredFields();
    for (int i = 0; i < declaredFields.length; i++) {
      if (declaredFields[i].getName().equalsIgnoreCase(str)) {
        declaredFields[i].setAccessible(true);
        Class<?> type2 = declaredFields[i].getType();
        if (type2 == String.class) {
          declaredFields[i].set(obj, str2);
        } else if (type2 == Integer.TYPE) {
          // Primitive numeric fields are parsed from the text, so "12" sets an int to 12 while
          // "12.5" throws NumberFormatException.
          declaredFields[i].set(obj, Integer.valueOf(Integer.parseInt(str2)));
        } else if (type2 == Float.TYPE) {
          declaredFields[i].set(obj, Float.valueOf(Float.parseFloat(str2)));
        } else if (type2 == Double.TYPE) {
          declaredFields[i].set(obj, Double.valueOf(Double.parseDouble(str2)));
        } else if (type2 == Long.TYPE) {
          declaredFields[i].set(obj, Long.valueOf(Long.parseLong(str2)));
        } else if (type2 == Short.TYPE) {
          declaredFields[i].set(obj, Short.valueOf(Short.parseShort(str2)));
        } else if (type2 == Boolean.TYPE) {
          // parseBoolean gives true only for "true" in any letter case; any other text, null
          // included, gives false.
          declaredFields[i].set(obj, Boolean.valueOf(Boolean.parseBoolean(str2)));
        } else {
          // Any other field type is handed the raw string through Field.set.
          declaredFields[i].set(obj, str2);
        }
      }
    }
  }
}
