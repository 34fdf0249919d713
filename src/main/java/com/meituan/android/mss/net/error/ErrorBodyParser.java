/*
 * Turns a failed HTTP response into an Error model by reading its error body as XML through a
 * Simple XML converter, all inside the constructor. Any failure while reading leaves getError
 * returning null, so callers must treat null as meaning no parsed error.
 */
package com.meituan.android.mss.net.error;

import com.meituan.android.mss.converterxml.SimpleXmlResponseBodyConverter;
import com.meituan.android.mss.utils.LogUtils2;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.core.Persister;

public class ErrorBodyParser {

    private int statusCode;

    private com.meituan.android.mss.model.Error error;

    private Response response;

    private SimpleXmlResponseBodyConverter<com.meituan.android.mss.model.Error> converter = new SimpleXmlResponseBodyConverter<com.meituan.android.mss.model.Error>(com.meituan.android.mss.model.Error.class, new Persister(), false);

    public ErrorBodyParser(Response response) {
        // With a null response every field keeps its default: statusCode 0, and error and response
        // null.
        if (response == null)
            return;
        this.response = response;
        statusCode = response.code();
        InputStream inputStream = null;
        try {
            inputStream = response.errorBody().source();
            // If the stream reports no available bytes, the body is not parsed and error stays
            // null.
            if (inputStream != null && inputStream.available() > 0) {
                LogUtils2.logError("ServiceException", "inputStream.available() = " + inputStream.available());
                error = converter.readBody(response.errorBody());
            }
        } catch (IOException e) {
            error = null;
        } catch (Exception e) {
            error = null;
        } finally {
            // The stream is closed whether or not parsing succeeded; a failure to close is only
            // printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public com.meituan.android.mss.model.Error getError() {
        return error;
    }
}
