/*
 * Serializes an outgoing object to UTF-8 XML and wraps the bytes as a request body typed
 * application/xml. convert delegates to toRequestBody, which writes through an OutputStreamWriter
 * into an in-memory okio Buffer and then copies the buffer out as a byte array.
 */
package com.meituan.android.mss.converterxml;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;

import okio.Buffer;

import org.simpleframework.xml.Serializer;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Converter;

public class SimpleXmlRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Serializer serializer;

    public SimpleXmlRequestBodyConverter(Serializer serializer) {
        Object[] objArr = {serializer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bcc5354009cb39f6f72604f5fceb13d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bcc5354009cb39f6f72604f5fceb13d9");
        } else {
            this.serializer = serializer;
        }
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(T value) throws IOException {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec7e2c9f98225a597a54c1c482e6056a", 4611686018427387904L)) {
            return (RequestBody) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec7e2c9f98225a597a54c1c482e6056a");
        }
        Buffer b = new Buffer();
        OutputStreamWriter writer;
        try {
            // The writer has to be flushed before the buffer is read, because OutputStreamWriter
            // keeps encoded characters in its own buffer; without flush the body could be empty or
            // cut short.
            writer = new OutputStreamWriter(b.outputStream(), "UTF-8");
            serializer.write(value, writer);
            writer.flush();
        } catch (RuntimeException re) {
            throw re;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // readByteString drains the whole buffer into the body, and the charset named in the media
        // type matches the UTF-8 encoder used above.
        return RequestBodyBuilder.build(b.readByteString().toByteArray(), "application/xml; charset=UTF-8");
    }
}
