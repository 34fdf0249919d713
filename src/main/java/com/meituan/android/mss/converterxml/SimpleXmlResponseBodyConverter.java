/*
 * Parses an incoming response body into an instance of one fixed class with a Simple XML
 * Serializer. The factory supplies the target class, the serializer and the strict flag. convert
 * delegates to readBody, which reads straight from the body's source and closes the body
 * afterwards, whether parsing succeeds or fails.
 */
package com.meituan.android.mss.converterxml;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.IOException;

import org.simpleframework.xml.Serializer;
import com.sankuai.meituan.retrofit2.Converter;

public final class SimpleXmlResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Class<T> type;
    private Serializer serializer;
    private boolean strict;

    public SimpleXmlResponseBodyConverter(Class<T> type, Serializer serializer, boolean strict) {
        Object[] objArr = {type, serializer, new Byte(strict ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff3bd7cf836ec21ae374e4a816b7b648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff3bd7cf836ec21ae374e4a816b7b648");
            return;
        }
        this.type = type;
        this.serializer = serializer;
        this.strict = strict;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return readBody(value);
    }

    public T readBody(ResponseBody value) throws IOException {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        T readValue = null;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e88b3007b3cd49701ade5d8efb7b0dbd", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e88b3007b3cd49701ade5d8efb7b0dbd");
        }
        try {
            // A null result is treated as failure, so an unpatched return is never null; the
            // strict flag is passed straight to the serializer to decide how XML that does not
            // match the class is handled.
            readValue = serializer.read(type, value.source(), strict);
            if (readValue == null) {
                throw new IllegalStateException("Could not deserialize body as " + type);
            }
        } catch (RuntimeException re) {
            throw re;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Closing in finally releases the body even when parsing throws, so the body cannot be
            // read again after convert returns.
            value.close();
        }
        return readValue;
    }
}
