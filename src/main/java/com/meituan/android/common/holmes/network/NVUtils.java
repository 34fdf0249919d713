/*
 * Builds diagnostic reports for network responses whose URL CommandManager matches. handleNV looks
 * up the matching ids, then extracts a text body or collects errors once. It then creates one Data
 * record per id carrying the status code, body, errors and info, and sends the list through
 * Reporter.reportDataAsync. getResponseContent applies a chain of gates: a body is expected, the
 * Content-Encoding is identity or gzip, the charset is supported, and the first bytes look like
 * text. It returns null when any gate fails, and the response object is always handed back as
 * given.
 */
package com.meituan.android.common.holmes.network;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.l;
import com.meituan.android.common.holmes.CommandManager;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.Data;
import com.squareup.okhttp.MediaType;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.GzipSource;

public class NVUtils {

    private static final int HTTP_CONTINUE = 100;
    /**
     * Default charset used when Content-Type is absent or has no charset parameter.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static l handleNV(Request request, l response) {
        //检测URL是否满足条件
        Set<String> ids = CommandManager.getIdsByUrl(request.d());
        // On null the response is returned without parsing or reporting.
        if (ids == null) {
            return response;
        }

        //解析response
        List<Data> dataList = new ArrayList<>();
        String infoString = null;
        String body = null;
        List<Throwable> errors = new ArrayList<Throwable>();
        // When g() is true the body is read. Any Throwable from reading, such as an IOException
        // from bad gzip data, becomes an error entry instead of propagating to the caller.
        if (response.g()) {
            try {
                body = getResponseContent(request, response);
            } catch (Throwable t) {
                errors.add(t);
            }
        } else {
            //访问出错
            Object exception = response.j();
            // A Throwable from j() is reported as an error, and any other non-null object is
            // reported as its toString() text.
            if (exception != null) {
                if (exception instanceof Throwable) {
                    errors.add((Throwable) exception);
                } else {
                    infoString = exception.toString();
                }
            }
        }

        // Body, errors and info are computed once and copied into every record. An empty id set
        // yields an empty list, which is still passed to reportDataAsync.
        for (String id : ids) {
            Data data = new Data(id, "network");
            //code可能在访问出错时有意义
            data.setCode(response.a());
            if (body != null) {
                data.setResponse(body);
            }
            for (Throwable e : errors) {
                data.addError(e);
            }
            if (infoString != null) {
                data.addInfo(infoString);
            }
            dataList.add(data);
        }
        Reporter.reportDataAsync(dataList);
        return response;
    }

    private static String getResponseContent(Request request, l response) throws IOException {
        // -1 when the header is missing or not a number; it is used both by hasBody and by the
        // empty-content check below.
        long contentLength = contentLength(response.c());
        if (!hasBody(request, response, contentLength)) {
            return null;
        }
        boolean bodyEncoded = isBodyEncodedSupport(response.c());
        if (!bodyEncoded) {
            return null;
        }
        Charset charset = UTF8;
        String contentType = getHeader(response.c(), "Content-Type");
        if (contentType != null) {
            MediaType contentMediaType = MediaType.parse(contentType);
            if (contentMediaType != null) {
                try {
                    // Takes the charset parameter of Content-Type, or UTF8 when there is none. An
                    // unsupported name abandons capture with null rather than an error.
                    charset = contentMediaType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    return null;
                }
            }
        }
        okio.Buffer buffer = new okio.Buffer();
        // isBodyEncodedSupport already limited the encoding to absent, identity or gzip, so only
        // gzip needs inflating here.
        boolean encodedEntity = "gzip".equalsIgnoreCase(getHeader(response.c(), "Content-Encoding"));
        okio.BufferedSource source = null;
        //gzip解压
        try {
            if (encodedEntity) {
                // The bytes from h() are wrapped in a stream and inflated through GzipSource, so
                // buffer ends up holding decoded bytes.
                source = okio.Okio.buffer(new GzipSource(okio.Okio.source(new ByteArrayInputStream(response.h()))));
            } else {
                source = okio.Okio.buffer(okio.Okio.source(new ByteArrayInputStream(response.h())));
            }
            // readAll drains the whole body into memory; a malformed gzip stream throws here and
            // is recorded by handleNV as an error.
            source.readAll(buffer);
        } finally {
            // Closed in finally so the stream is released even when reading fails.
            if (source != null) {
                source.close();
            }
        }

        boolean plainText = isPlaintext(buffer);
        if (!plainText) {
            return null;
        }

        String content = null;
        // A declared Content-Length of 0 yields null even if bytes were read, while an unknown
        // length (-1) still reads the text.
        if (contentLength != 0) {
            content = buffer.readString(charset);
        }

        return content;
    }

    /**
     * Returns true if {@code buffer} is likely to be UTF-8 encoded text. This implementation peeks at
     * the first 64 bytes of the buffer.
     */
    private static boolean isPlaintext(okio.Buffer buffer) {
        // Decodes up to 16 code points from the first min(size, 64) bytes. Any ISO control
        // character that is not whitespace, such as 0x00, rejects the buffer, while tab and
        // newline pass. An empty buffer counts as text.
        try {
            okio.Buffer prefix = new okio.Buffer();
            // For a 10-byte body all 10 bytes are copied; for a 1000-byte body only the first 64
            // are.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            // copyTo leaves the source buffer intact, so the later readString still sees every
            // byte.
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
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
     * True when Content-Encoding is absent, identity or gzip in any letter case; a value such as
     * "br" returns false.
     */
    private static boolean isBodyEncodedSupport(HashMap<String, String> headers) {
        String contentEncoding = getHeader(headers, "Content-Encoding");
        if (contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity")
                && !contentEncoding.equalsIgnoreCase("gzip")
                ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A request whose f() is "HEAD" has no body. Any code outside 100–199 other than 204 and 304
     * has one. Otherwise a body counts only if Content-Length parsed or Transfer-Encoding is
     * chunked; for example 204 with Content-Length 5 fails the status test but returns true on the
     * length test.
     */
    private static boolean hasBody(Request request, l response, long contentLength) {
        if (request.f().equals("HEAD")) {
            return false;
        }
        int responseCode = response.a();
        if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
            return true;
        }
        if (contentLength != -1 || "chunked".equalsIgnoreCase(getHeader(response.c(), "Transfer-Encoding"))) {
            return true;
        }
        return false;
    }

    /**
     * Case-insensitive linear scan that returns null for a null map. If several keys differ only
     * in case, the one HashMap iterates first wins.
     */
    private static String getHeader(HashMap<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }

    private static long contentLength(HashMap<String, String> headers) {
        return stringToLong(getHeader(headers, "Content-Length"));
    }

    /**
     * Missing or non-numeric values such as "12abc" map to -1, meaning unknown length.
     */
    private static long stringToLong(String s) {
        if (s == null) {
            return -1;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
