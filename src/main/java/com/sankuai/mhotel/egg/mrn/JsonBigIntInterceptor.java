/*
 * Rewrites JSON response bodies for requests whose host plus path is in the configured list, so
 * that integers with a magnitude above 2^53 - 1 reach JavaScript as strings and keep their exact
 * digits. intercept first sends the request down the chain. It then returns the response untouched
 * for unlisted URLs or a non-identity Content-Encoding. Otherwise it buffers the whole body,
 * checks a short prefix for binary control characters, and only then parses and walks the JSON
 * tree. formatJson falls back to the original text on any parse failure. The rebuilt response
 * reuses the original's metadata with the buffered bytes as its new source.
 */
package com.sankuai.mhotel.egg.mrn;

import android.net.Uri;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.ContentType2;
import com.sankuai.meituan.retrofit2.raw.Response2;

/**
 * For responses whose host + path is listed, turns JSON long values beyond the
 * JavaScript safe integer range into strings.
 */
public class JsonBigIntInterceptor implements Interceptor2 {

    private static final Charset utf8 = Charset.forName("UTF-8");

    /** Largest integer a JavaScript number represents exactly (2^53 - 1). */
    private static final long JS_SAFE_INTEGER_BOUNDARY = 9007199254740991L;

    /**
     * Entries are host followed directly by path, with no scheme, port or query, compared by exact
     * string equality; host "h" and path "/a/b" must appear as "h/a/b".
     */
    private List<String> blacklist;

    public JsonBigIntInterceptor(List<String> blacklist) {
        // The caller's list is copied, so later changes to it don't affect matching; a null or
        // empty list is rejected with IllegalArgumentException.
        this.blacklist = new ArrayList<String>();
        if(blacklist == null || blacklist.isEmpty()){
            throw new IllegalArgumentException("blacklist mustn't be empty!!!");
        }

        this.blacklist.addAll(blacklist);
    }

    @Override
    public Response2 intercept(Interceptor2.Chain chain) throws IOException {

        Request request = chain.request();

        // The request is always sent before the URL check, so unlisted requests get their real
        // response back unchanged.
        Response2 originalResponse = chain.proceed(request);

        Uri uri = Uri.parse(request.url());

        // The query string takes no part in matching, and a path that differs only by a trailing
        // slash does not match.
        if (!blacklist.contains(uri.getHost() + uri.getPath())) {
            return originalResponse;
        }

        //contentEncoding
        if(hasContentEncoding(originalResponse.headers())){
            // Encoded bodies such as gzip are passed through, because the prefix check and JSON
            // parse would see compressed bytes rather than text.
            return originalResponse;
        }

        //contentTypeString
        Charset charset = utf8;
        ResponseBody body = originalResponse.body();
        String contentTypeString = body.contentType();
        if (contentTypeString != null) {
            // A declared content type replaces the UTF-8 default; the same charset is used both to
            // decode and to re-encode the body.
            charset = ContentType2.parse(contentTypeString).charset();
        }

        Buffer buffer = new Buffer();
        // The whole body is read into memory, consuming the original source, which is why a new
        // body is built from the buffer even when nothing is rewritten.
        buffer.readFrom(body.source());

        if (isPlainText(buffer)) {
            String content = formatJson(buffer.readString(charset));
            // Binary-looking bodies skip this block but keep their bytes in the buffer for the
            // rebuilt response.
            buffer.clear();
            buffer.write(content.getBytes(charset));
        }

        return new Response2.ResponseBuilder(originalResponse).body(body.newBuilder().source(buffer.inputStream()).build()).build();
    }

    private boolean hasContentEncoding(List<Header2> headers){
        String ce = null;

        if(headers != null){
            for(Header2 header : headers){
                if("Content-Encoding".equalsIgnoreCase(header.name())){
                    ce = header.value();
                    break;
                }
            }
        }

        // True only when a Content-Encoding header exists with a value other than "identity",
        // compared case-insensitively; the first matching header decides.
        return !(ce == null || ce.equalsIgnoreCase("identity"));
    }

    public static boolean isPlainText(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // At most the first 64 bytes and 16 code points are inspected; a control character
            // that is not whitespace (tab and newline are allowed) marks the body as binary.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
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
            // A multi-byte UTF-8 sequence cut off at the 64-byte limit ends the read early and
            // makes the body count as not plain text.
            return false;
        }
    }

    private String formatJson(String responseBodyData) {
        try {
            // nextValue parses only the leading value, and toString re-serializes it, so
            // formatting may differ from the input even when no number changes.
            Object json = new JSONTokener(responseBodyData).nextValue();
            if (json instanceof JSONObject || json instanceof JSONArray) {
                stringifyBigLongs(json);
            }
            return json.toString();
        } catch (Exception e) {
        }
        return responseBodyData;
    }

    private void stringifyBigLongs(Object data) throws JSONException {
        if (data instanceof JSONObject) {
            JSONObject dataObject = (JSONObject) data;
            Iterator<String> keys = dataObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = dataObject.opt(key);
                if (isJsonContainer(value)) {
                    stringifyBigLongs(value);
                } else if (value instanceof Long && exceedsJsSafeInteger(((Long) value).longValue())) {
                    // put on an existing key replaces its value without changing the key set being
                    // iterated.
                    dataObject.put(key, String.valueOf(value));
                }
            }
        } else if (data instanceof JSONArray) {
            JSONArray dataArray = (JSONArray) data;
            for (int i = 0; i < dataArray.length(); i++) {
                Object value = dataArray.opt(i);
                if (isJsonContainer(value)) {
                    stringifyBigLongs(value);
                } else if (value instanceof Long && exceedsJsSafeInteger(((Long) value).longValue())) {
                    dataArray.put(i, String.valueOf(value));
                }
            }
        }
    }

    private boolean isJsonContainer(Object value) {
        return value instanceof JSONObject || value instanceof JSONArray;
    }

    private boolean exceedsJsSafeInteger(long value) {
        // Negative values count by magnitude: -9007199254740992 is stringified, while
        // 9007199254740991 itself stays a number.
        return Math.abs(value) > JS_SAFE_INTEGER_BOUNDARY;
    }
}
