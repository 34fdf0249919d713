package com.meituan.android.common.holmes.network;

import android.support.annotation.Nullable;

import com.meituan.android.common.holmes.CommandManager;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.Data;
import com.squareup.okhttp.internal.http.h;
import com.squareup.okhttp.q;
import com.squareup.okhttp.r;
import com.squareup.okhttp.s;
import com.squareup.okhttp.u;
import com.squareup.okhttp.w;
import com.squareup.okhttp.x;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okio.j;

public class OKHolmesInterceptor implements r {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public w intercept(r.a chain) throws IOException {
        u request = chain.a();
        String url = request.d();
        // Reporting happens only after the call has produced a response.
        w response = chain.a(request);

        //检测URL是否满足条件
        Set<String> ids = CommandManager.getIdsByUrl(url);
        // A null set skips parsing and reporting. An empty set still reports an empty list.
        if (ids == null) {
            return response;
        }

        //解析response
        List<Data> dataList = new ArrayList<>();
        String bodyString = null;
        Throwable throwable = null;
        // Read failures are recorded rather than thrown, so the caller still gets the response.
        try {
            bodyString = getResponseContent(response);
        } catch (Throwable t) {
            throwable = t;
        }

        for (String id : ids) {
            Data data = new Data(id, "network");
            //code可能在访问出错时有意义
            data.setCode(response.c());
            if (bodyString != null) {
                data.setResponse(bodyString);
            }
            if (throwable != null) {
                data.addError(throwable);
            }

            dataList.add(data);
        }
        Reporter.reportDataAsync(dataList);
        return response;
    }

    @Nullable
    private String getResponseContent(w response) throws IOException {
        x responseBody = response.h();
        // The length is read before the body check. A value of 0 later yields null content.
        long contentLength = responseBody.b();

        if (!h.a(response)) {
            return null;
        }
        boolean bodyEncoded = isBodyEncodedSupport(response.g());
        if (!bodyEncoded) {
            return null;
        }
        okio.e source = responseBody.d();
        source.b(Long.MAX_VALUE);
        okio.c buffer = source.b();

        Charset charset = UTF8;
        // With no content type, UTF-8 is used. An unsupported charset drops the body.
        s contentType = responseBody.a();
        if (contentType != null) {
            try {
                charset = contentType.a(UTF8);
            } catch (UnsupportedCharsetException e) {
                return null;
            }
        }
        okio.c bufferClone = buffer.w();

        // testBuffer holds the raw bytes unless the response is gzip, in which case it receives
        // the decoded bytes.
        okio.c testBuffer = bufferClone;
        boolean encodedEntity = "gzip".equalsIgnoreCase(response.a("Content-Encoding"));
        okio.e source4Judge = null;
        //gzip解压
        try {
            if (encodedEntity) {
                testBuffer = new okio.c();
                source4Judge = okio.l.a(new j(bufferClone));
                source4Judge.a(testBuffer);
            }
        } finally {
            if (source4Judge != null) {
                source4Judge.close();
            }
        }

        // A body that looks binary is not reported.
        boolean plainText = isPlaintext(testBuffer);
        if (!plainText) {
            return null;
        }

        String content = null;
        // A declared length of 0 yields null, while an unknown length still decodes.
        if (contentLength != 0) {
            content = testBuffer.a(charset);
        }

        return content;
    }

    /**
     * Returns true if {@code buffer} is likely to be UTF-8 encoded text. This implementation peeks at
     * the first 64 bytes of the buffer.
     */
    private static boolean isPlaintext(okio.c buffer) {
        // This is the same check as in NVUtils: up to 64 bytes and 16 code points.
        try {
            okio.c prefix = new okio.c();
            long byteCount = buffer.a() < 64 ? buffer.a() : 64;
            buffer.a(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.f()) {
                    break;
                }
                int codePoint = prefix.t();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Only absent, identity or gzip encodings are read.
     */
    private boolean isBodyEncodedSupport(q headers) {
        String contentEncoding = headers.a("Content-Encoding");
        return !(contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip"));
    }
}
