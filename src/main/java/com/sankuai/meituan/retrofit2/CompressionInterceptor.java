/*
 * Negotiates response compression in an Interceptor2 chain. When a request carries neither
 * Accept-Encoding nor Range, intercept adds Accept-Encoding of gzip or gzip,br and returns a
 * response whose body is already decoded, with Content-Encoding and Content-Length removed.
 * isBrSupported decides per request whether br is offered. It weighs BrotliConfig switches, a
 * shared failure counter, BrotliUtils support, a per-request header, and host/path rules matched
 * by matchesHostPattern. Brotli bodies are read whole and decoded into memory, while gzip bodies
 * are wrapped in a GZIPInputStream and decoded as they are read. Each brotli failure increments
 * BrotliConfig.exceptionCount, which isBrSupported later compares against a limit.
 */
package com.sankuai.meituan.retrofit2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.BrotliUtils;
import com.sankuai.meituan.kernel.net.IBrotliService;
import com.sankuai.meituan.retrofit2.ext.BrotliConfig;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;

public final class CompressionInterceptor implements Interceptor2 {
    /**
     * Robust patch hook checked at the top of each method: when PatchProxy.isSupport finds a patch
     * for that method's key, the result of PatchProxy.accessDispatch is returned and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * isBrSupported is evaluated before any header is changed, because the retrofit-enable-br flag
     * it reads is stripped from the request further down.
     */
    @Override
    public Response2 intercept(Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "190b872cc8e28162f18b83be4d89ca2c", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "190b872cc8e28162f18b83be4d89ca2c");
        }
        // Stays true only when this interceptor itself sets Accept-Encoding. Responses to requests
        // that already named an encoding or asked for a byte Range pass through undecoded, leaving
        // their handling to the caller.
        boolean encodingAdded = true;
        Request request = chain.request();
        boolean isBrSupported = isBrSupported(request);
        if (request.header("Accept-Encoding") != null || request.header("Range") != null) {
            encodingAdded = false;
        }
        if (encodingAdded) {
            Request.Builder newBuilder = request.newBuilder();
            if (isBrSupported) {
                // The flag header is removed whenever present, whatever its value, so it never
                // goes out with the request. Only the value "1" forces br inside isBrSupported.
                if (request.header("retrofit-enable-br") != null) {
                    newBuilder.removeHeader("retrofit-enable-br");
                }
                newBuilder.header("Accept-Encoding", "gzip,br");
            } else {
                newBuilder.header("Accept-Encoding", "gzip");
            }
            request = newBuilder.build();
        }
        Response2 response = chain.proceed(request);
        // Brotli is tested first. br decoding needs br support, the added header, a
        // Content-Encoding of br (case ignored), and a response that HttpHeaders.hasBody says has
        // a body for this method. Failing that, the same checks with gzip pick decodeGzipResponse;
        // otherwise the response comes back untouched. BrotliConfig.useBufferedBrDecode chooses
        // between the buffered and the wrapper-based br path.
        return (!isBrSupported || !encodingAdded || !"br".equalsIgnoreCase(HttpHeaders.findHeader("Content-Encoding", response.headers())) || !HttpHeaders.hasBody(request.method(), response)) ? (!encodingAdded || !"gzip".equalsIgnoreCase(HttpHeaders.findHeader("Content-Encoding", response.headers())) || !HttpHeaders.hasBody(request.method(), response)) ? response : decodeGzipResponse(response) : BrotliConfig.useBufferedBrDecode() ? bufferBrResponse(response) : decodeBrResponse(response);
    }

    /**
     * Decodes the whole br body before returning, through decompressBrStream, and keeps the
     * original content type. A BrotliException from decoding propagates out of intercept rather
     * than becoming an empty body.
     */
    private Response2 decodeBrResponse(Response2 response2) throws IBrotliService.BrotliException {
        Object[] objArr = {response2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e11f87a43e25967cd5431e9d9d759430", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e11f87a43e25967cd5431e9d9d759430");
        }
        String url = response2.url();
        String reason = response2.reason();
        int code = response2.code();
        // Content-Encoding and Content-Length describe the compressed bytes, so both are dropped
        // and the new body reports a length of -1 instead.
        Headers2 headers = Headers2.of(response2.headers()).newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
        final ResponseBody body = response2.body();
        ResponseBody decodedBody = new ResponseBody.ResponseBodyWrapper(body).contentType(body.contentType()).contentLength(-1L).source(decompressBrStream(body.source())).build();
        return new Response2.ResponseBuilder().url(url).code(code).reason(reason).headers(headers.toList()).body(decodedBody).build();
    }

    /**
     * Decodes eagerly like decodeBrResponse, but keeps the decoded bytes in an array. Each call to
     * the body's source() then returns a fresh stream starting at the first byte, so the body can
     * be read more than once.
     */
    private Response2 bufferBrResponse(Response2 response2) throws IBrotliService.BrotliException {
        Object[] objArr = {response2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4deb21699dc413cd0afd20f45d677d66", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4deb21699dc413cd0afd20f45d677d66");
        }
        final String url = response2.url();
        final String reason = response2.reason();
        final int code = response2.code();
        final Headers2 headers = Headers2.of(response2.headers()).newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
        final ResponseBody body = response2.body();
        // Reading and decoding happen here, inside intercept, so a decoding failure surfaces
        // before any response object is built.
        final byte[] decompressBrBytes = decompressBrBytes(body.source());
        final ResponseBody responseBody = new ResponseBody() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.retrofit2.ResponseBody
            public String contentType() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "68d139b2a639daf19859e1790acf680b", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "68d139b2a639daf19859e1790acf680b");
                }
                return body.contentType();
            }

            @Override // com.sankuai.meituan.retrofit2.ResponseBody
            public long contentLength() {
                return -1L;
            }

            @Override // com.sankuai.meituan.retrofit2.ResponseBody
            public InputStream source() {
                ByteArrayInputStream byteArrayInputStream;
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "1a6a0111af9ef238d8e460f4aa14144e", 4611686018427387904L)) {
                    return (InputStream) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "1a6a0111af9ef238d8e460f4aa14144e");
                }
                try {
                    byteArrayInputStream = new ByteArrayInputStream(decompressBrBytes);
                } catch (Throwable ignored) {
                    byteArrayInputStream = new ByteArrayInputStream(new byte[0]);
                }
                return byteArrayInputStream;
            }

            @Override // com.sankuai.meituan.retrofit2.ResponseBody
            public void close() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d404ae38a5ccbe3b86df0fb90b5f49ec", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d404ae38a5ccbe3b86df0fb90b5f49ec");
                } else {
                    // Closing the decoded body closes the original network body, which the wrapper
                    // still owns even though its bytes were already consumed.
                    body.close();
                }
            }
        };
        // Returns a fixed snapshot of the url, code, reason and trimmed headers captured above,
        // paired with the in-memory body.
        return new Response2() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public String url() {
                return url;
            }

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public int code() {
                return code;
            }

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public String reason() {
                return reason;
            }

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public List<Header2> headers() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "e23d725051f77a0f6b97c4a293516c2b", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "e23d725051f77a0f6b97c4a293516c2b");
                }
                return headers.toList();
            }

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public ResponseBody body() {
                return responseBody;
            }
        };
    }

    /**
     * Reads the stream to its end into an Okio buffer, decodes it with BrotliUtils.decodeBrotli
     * and returns the decoded bytes. A BrotliException is counted, logged with its code and the
     * running count, and rethrown. An IOException while reading yields an empty array. The
     * try-with-resources closes the source, and with it the input stream, on every path.
     */
    private byte[] decompressBrBytes(InputStream inputStream) throws IBrotliService.BrotliException {
        byte[] bArr;
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5e5b82dba31497cb5096f5044391681", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5e5b82dba31497cb5096f5044391681");
        }
        try (BufferedSource source = Okio.buffer(Okio.source(inputStream))) {
            Buffer buffer = new Buffer();
            source.readAll(buffer);
            bArr = BrotliUtils.decodeBrotli(buffer.readByteArray());
            buffer.close();
        } catch (IBrotliService.BrotliException e) {
            // The counter lives in BrotliConfig and is shared across requests; once it reaches
            // getMaxExceptionCount, isBrSupported stops offering br for later requests.
            int incrementAndGet = BrotliConfig.exceptionCount.incrementAndGet();
            Log2.log("createBrDecompressInputStream exception code: " + e.getCode() + ", msg: " + e.getMessage() + ", exceptionCount:" + incrementAndGet);
            throw e;
        } catch (IOException ignored) {
            bArr = new byte[0];
        }
        return bArr;
    }

    /**
     * Same read-and-decode steps as decompressBrBytes, but hands back the decoded bytes as a
     * ByteArrayInputStream. It counts and rethrows BrotliException and falls back to an empty
     * stream on IOException in the same way.
     */
    private InputStream decompressBrStream(InputStream inputStream) throws IBrotliService.BrotliException {
        ByteArrayInputStream byteArrayInputStream;
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7d2647e8d48374d4aa2ac105df71730", 4611686018427387904L)) {
            return (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7d2647e8d48374d4aa2ac105df71730");
        }
        try (BufferedSource source = Okio.buffer(Okio.source(inputStream))) {
            Buffer buffer = new Buffer();
            source.readAll(buffer);
            byte[] decodeBrotli = BrotliUtils.decodeBrotli(buffer.readByteArray());
            buffer.close();
            byteArrayInputStream = new ByteArrayInputStream(decodeBrotli);
        } catch (IBrotliService.BrotliException e) {
            int incrementAndGet = BrotliConfig.exceptionCount.incrementAndGet();
            Log2.log("createBrDecompressInputStream exception code: " + e.getCode() + ", msg: " + e.getMessage() + ", exceptionCount:" + incrementAndGet);
            throw e;
        } catch (IOException ignored) {
            byteArrayInputStream = new ByteArrayInputStream(new byte[0]);
        }
        return byteArrayInputStream;
    }

    /**
     * Checks run from most global to most specific: the br switch, the failure budget and
     * BrotliUtils support must all pass before the request itself is examined.
     */
    private boolean isBrSupported(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd35cfbe0cc9202bfa13a4201002207c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd35cfbe0cc9202bfa13a4201002207c")).booleanValue();
        }
        if (!BrotliConfig.isBrEnabled()) {
            return false;
        }
        if (BrotliConfig.exceptionCount.get() >= BrotliConfig.getMaxExceptionCount()) {
            return false;
        }
        if (!BrotliUtils.isBrotliSupported()) {
            return false;
        }
        try {
            // A retrofit-enable-br value of exactly "1" forces br for this request, ahead of any
            // host rule.
            if ("1".equals(request.header("retrofit-enable-br"))) {
                Log2.log("request enable br, url:" + request.url());
                return true;
            }
            URL url = new URL(request.url());
            // Rules match host followed by path, without scheme, port or query: host a.b with path
            // /x/y gives "a.b/x/y".
            String str = url.getHost() + url.getPath();
            // Patterns are tried only when enabled, and a miss here still falls through to the
            // prefix list below.
            if (BrotliConfig.isHostPatternEnabled()) {
                Set<String> patterns = BrotliConfig.getHostPatterns();
                if (str != null && patterns != null) {
                    Iterator<String> it = patterns.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (matchesHostPattern(str, it.next())) {
                            return true;
                        }
                    }
                }
            }
            // A "*" entry accepts every host. Other entries match as plain prefixes of host plus
            // path, so "a.b/x" accepts "a.b/x/y" but not "a.c/x".
            Set<String> prefixes = BrotliConfig.getHostPrefixes();
            if (str == null || prefixes == null) {
                return false;
            }
            if (prefixes.contains("*")) {
                return true;
            }
            for (String str2 : prefixes) {
                if (str2 != null && str.startsWith(str2)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            System.out.println("supportBrCompress exception: " + e);
            return false;
        }
    }

    // '%' in the pattern matches any run of characters
    private boolean matchesHostPattern(String str, String str2) {
        // Returns false for a null argument and compares by equality when the pattern has no '%'.
        // The split keeps trailing empty pieces (limit -1), so a leading or trailing '%' appears
        // as an empty first or last piece. The branches below use this to tell anchored ends from
        // open ones.
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bacc13347d7dd2fd4ecabcf2cbb52322", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bacc13347d7dd2fd4ecabcf2cbb52322")).booleanValue();
        }
        if (str == null || str2 == null) {
            return false;
        }
        if (!str2.contains("%")) {
            return str.equals(str2);
        }
        if ("%".equals(str2)) {
            return true;
        }
        String[] split = str2.split("%", -1);
        int i = 0;
        if (split.length == 2) {
            if (split[1].isEmpty()) {
                return str.startsWith(split[0]);
            }
            if (split[0].isEmpty()) {
                return str.endsWith(split[1]);
            }
            // The length check keeps prefix and suffix from sharing characters: "ab%ba" finds both
            // an "ab" start and a "ba" end in "aba", but 3 < 2 + 2, so it fails.
            return str.startsWith(split[0]) && str.endsWith(split[1]) && str.length() >= split[0].length() + split[1].length();
        } else if (split.length == 3 && split[0].isEmpty() && split[2].isEmpty()) {
            // "%mid%" splits into ["", "mid", ""] and needs only containment. "%%" leaves an empty
            // middle piece and accepts any string.
            return split[1].isEmpty() || str.contains(split[1]);
        } else {
            // General case: the first piece must be a prefix, each middle piece is searched left
            // to right after the previous match, and the last piece is tested with endsWith. For
            // "a%b%c" on "axbyc", prefix "a" sets i to 1, "b" is found at 2 so i becomes 3, and
            // the string ends with "c", giving true.
            if (!split[0].isEmpty()) {
                if (!str.startsWith(split[0])) {
                    return false;
                }
                i = split[0].length();
            }
            for (int i2 = 1; i2 < split.length - 1; i2++) {
                if (!split[i2].isEmpty()) {
                    int indexOf = str.indexOf(split[i2], i);
                    if (indexOf == -1) {
                        return false;
                    }
                    i = indexOf + split[i2].length();
                }
            }
            return split[split.length - 1].isEmpty() || str.endsWith(split[split.length - 1]);
        }
    }

    /**
     * Unlike the br paths, nothing is decompressed here; the gzip data is decoded lazily while the
     * caller reads from source().
     */
    private Response2 decodeGzipResponse(Response2 response2) {
        Object[] objArr = {response2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d5f32d73f9728aee4635a4c1c3537fa", 4611686018427387904L)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d5f32d73f9728aee4635a4c1c3537fa");
        }
        final String url = response2.url();
        final String reason = response2.reason();
        final int code = response2.code();
        final Headers2 headers = Headers2.of(response2.headers()).newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build();
        final ResponseBody body = response2.body();
        final ResponseBody responseBody = new ResponseBody() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.retrofit2.ResponseBody
            public String contentType() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "38771e0158adf44a9886e4d707f1a8bc", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "38771e0158adf44a9886e4d707f1a8bc");
                }
                return body.contentType();
            }

            @Override // com.sankuai.meituan.retrofit2.ResponseBody
            public long contentLength() {
                return -1L;
            }

            @Override // com.sankuai.meituan.retrofit2.ResponseBody
            public InputStream source() {
                InputStream inputStream;
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "233f740dcb29b82d06003b6babf6b09d", 4611686018427387904L)) {
                    return (InputStream) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "233f740dcb29b82d06003b6babf6b09d");
                }
                // GZIPInputStream reads the gzip header in its constructor, so a missing or bad
                // header raises an IOException here and the caller gets an empty stream. Errors
                // later in the data surface during reads. Each source() call wraps whatever
                // body.source() returns at that moment.
                try {
                    inputStream = new GZIPInputStream(body.source());
                } catch (IOException ignored) {
                    inputStream = new ByteArrayInputStream(new byte[0]);
                }
                return inputStream;
            }

            @Override // com.sankuai.meituan.retrofit2.ResponseBody
            public void close() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "4ce0786cffcb0322b097728b8cea95c4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "4ce0786cffcb0322b097728b8cea95c4");
                } else {
                    // The wrapper holds no stream of its own, so closing it closes the compressed
                    // body underneath.
                    body.close();
                }
            }
        };
        // Same fixed snapshot of url, code, reason and trimmed headers as in bufferBrResponse, but
        // carrying the lazily decoded gzip body.
        return new Response2() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public String url() {
                return url;
            }

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public int code() {
                return code;
            }

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public String reason() {
                return reason;
            }

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public List<Header2> headers() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "3e8421cda40e6f57b3ccda553a1bfc6f", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "3e8421cda40e6f57b3ccda553a1bfc6f");
                }
                return headers.toList();
            }

            @Override // com.sankuai.meituan.retrofit2.raw.Response2
            public ResponseBody body() {
                return responseBody;
            }
        };
    }
}
