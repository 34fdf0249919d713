/*
 * Caches HTTP responses on disk, keeping each request under three entries that share one hashed
 * key: metadata (status, headers, timestamps, vary values), the body bytes, and a version marker.
 * put writes the metadata at once, aborts any open marker editor, and hands back a response whose
 * body stream copies every byte it reads into the body entry. The body and a marker of 1 are
 * committed only once the upstream stream has been read to its end. get2 serves a hit only when
 * the marker snapshot opens and reports a length of 1; it then rebuilds the Entry from metadata
 * and checks its age and, for requests without a custom cache key, its Vary headers. Entry.writeTo
 * and the Entry snapshot constructor must keep the same field order.
 */
package com.sankuai.meituan.retrofit2.cache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.diskcache.DiskCache;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Headers2;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DiskResponseCache implements ResponseCache {

    /**
     * One DiskCache for all requests; editors and snapshots are opened per call and handed to the
     * nested stream and body classes.
     */
    private DiskCache cache;

    /**
     * Backs the cache with a DiskCache at the directory's absolute path, with maxSize as its size
     * limit.
     */
    public DiskResponseCache(File directory, long maxSize) {
        cache = DiskCache.create(directory.getAbsolutePath(), maxSize);
    }

    /**
     * The suffixes .0, .1 and .2 split one request key into metadata, body and version entries; a
     * hash h yields h.0, h.1 and h.2.
     */
    private static String metadataKey(Request request) {
        return requestKey(request) + ".0";
    }

    private static String bodyKey(Request request) {
        return requestKey(request) + ".1";
    }

    private static String versionKey(Request request) {
        return requestKey(request) + ".2";
    }

    /**
     * A non-empty custom cache key from the request origin takes priority over the URL, so
     * requests with different URLs but the same cache key share one entry. Either string is hashed
     * with CacheUtil.md5 before use.
     */
    private static String requestKey(Request request) {
        if (request.origin() != null && !TextUtils.isEmpty(request.origin().cacheKey())) {
            return CacheUtil.md5(request.origin().cacheKey());
        } else {
            return CacheUtil.md5(request.url());
        }
    }

    /**
     * Opens an editor on each of the request's three keys and aborts every one that opened;
     * Entry.toResponse calls this for expired entries. An IOException is printed, not thrown.
     */
    @Override
    public void remove(Request request) throws IOException {
        try {
            DiskCache.Editor metadataEditor = cache.openEditor(metadataKey(request));
            DiskCache.Editor bodyEditor = cache.openEditor(bodyKey(request));
            DiskCache.Editor versionEditor = cache.openEditor(versionKey(request));
            if (metadataEditor != null) {
                metadataEditor.abort();
            }
            if (bodyEditor != null) {
                bodyEditor.abort();
            }
            if (versionEditor != null) {
                versionEditor.abort();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any miss or read failure rather than throwing. The steps run in a fixed
     * order: version marker, metadata, body, then Vary. A body whose marker was never written is
     * therefore not served.
     */
    @Override
    public Response2 get2(Request request) throws IOException {
        // The marker snapshot is only checked and is always closed in finally. Its length must be
        // exactly 1, the value CacheWriterStream writes after a full body.
        DiskCache.Snapshot versionSnapShot = null;
        try {
            versionSnapShot = this.cache.openSnapshot(versionKey(request));
            if (versionSnapShot == null || versionSnapShot.getLength() != 1) {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (versionSnapShot != null) {
                versionSnapShot.close();
            }
        }

        String key = metadataKey(request);
        DiskCache.Snapshot snapshot;
        try {
            snapshot = this.cache.openSnapshot(key);
            if (snapshot == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        // Any IOException while parsing the metadata into an Entry counts as a miss.
        Entry entry;
        try {
            entry = new Entry(snapshot);
        } catch (IOException e) {
            snapshot.close();
            return null;
        }

        DiskCache.Snapshot bodySnapshot = null;
        Response2 response;
        try {
            bodySnapshot = this.cache.openSnapshot(bodyKey(request));
            if (bodySnapshot == null) {
                bodySnapshot.close();
                return null;
            }
            // toResponse returns null for an expired entry, after it has already called remove for
            // it.
            response = entry.toResponse(request, bodySnapshot);
            if (response == null) {
                bodySnapshot.close();
                return null;
            }
        } catch (Exception e) {
            if (bodySnapshot != null) {
                bodySnapshot.close();
            }
            return null;
        }
        // 带自定义缓存key的请求不校验Vary
        if (request.origin() == null || TextUtils.isEmpty(request.origin().cacheKey())) {
            // URL and method must match, and the stored Vary values must equal this request's
            // headers. On a mismatch, the body that was already opened is closed through
            // CacheUtil.closeQuietly before the miss is returned.
            if (response != null && !entry.matches(request, response)) {
                CacheUtil.closeQuietly(response.body());
                return null;
            }
        }
        return response;
    }

    /**
     * Returns the given response untouched when no metadata editor opens or writing the metadata
     * fails. The caller still reads the network body in that case, but nothing is cached for it.
     * On success the metadata is already committed, and the returned wrapper caches the body while
     * it is read.
     */
    @Override
    public Response2 put(Request request, Response2 response) throws IOException {
        // The Entry captures the vary values and timestamps from the request before any disk work
        // starts.
        Entry entry = new Entry(request, response);
        String metadataKey = metadataKey(request);
        DiskCache.Editor metadataEditor = null;
        try {
            metadataEditor = this.cache.openEditor(metadataKey);
            if (metadataEditor == null) {
                return response;
            }
            // Drops the old version marker, so the old body is not served with the new metadata.
            DiskCache.Editor versionEditor = this.cache.openEditor(versionKey(request));
            if (versionEditor != null) {
                versionEditor.abort();
            }
            entry.writeTo(metadataEditor);
        } catch (IOException e) {
            if (metadataEditor != null) {
                metadataEditor.close();
                metadataEditor.abort();
            }
            return response;
        }
        return combineWithCachedBody(request, response);
    }

    /**
     * Wraps the response so that only the body differs. The body is a CacheResponseBody, which
     * opens the body and version editors right away and tees the upstream stream into them. A
     * response without a body gets a null body, and no body or version editor is opened.
     */
    private Response2 combineWithCachedBody(Request request, final Response2 response) {
        String bodyKey = bodyKey(request);
        String versionKey = versionKey(request);

        final ResponseBody responseBody;
        if (response.body() != null) {
            responseBody = new CacheResponseBody(cache, bodyKey, versionKey, response.body());
        } else {
            responseBody = null;
        }

        return new Response2() {

            @Override
            public String url() {
                return response.url();
            }

            @Override
            public int code() {
                return response.code();
            }

            @Override
            public String reason() {
                return response.reason();
            }

            @Nullable
            @Override
            public List<Header2> headers() {
                return response.headers();
            }

            @Override
            public ResponseBody body() {
                return responseBody;
            }
        };
    }

    /**
     * Takes the value from snapshot.getLength(), then requires the next readString() to be empty.
     * Anything else, or a NumberFormatException, becomes an IOException, so parsing the Entry
     * fails as a whole.
     */
    private static long readStrictLong(DiskCache.Snapshot snapshot) throws IOException {
        try {
            long result = snapshot.getLength();
            String line = snapshot.readString();
            if (result < Long.MIN_VALUE || result > Long.MAX_VALUE || !line.isEmpty()) {
                throw new IOException("expected an int but was \"" + result + line + "\"");
            }
            return result;
        } catch (NumberFormatException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Entry uses this for every count and timestamp in the metadata.
     */
    public static long readLong(DiskCache.Snapshot snapshot) throws IOException {
        return readStrictLong(snapshot);
    }

    /**
     * Each field named in the cached response's Vary headers must have an equal value in the
     * stored vary headers and in the current request. With no Vary header the set is empty and the
     * check passes. Example: Vary: Accept-Encoding with a stored value of gzip fails for a request
     * sending br.
     */
    private static boolean checkVaryHeaders(Headers2 originHeader, Headers2 cachedHeader, Request request) {
        Set<String> varyFields = varyFieldsOf(originHeader.asList());

        for (String field : varyFields) {
            if (!CacheUtil.equal(cachedHeader.get(field), Headers2.of(request.headers()).get(field))) {
                return false;
            }
        }
        return true;
    }

    public static boolean varyMatches(Headers2 originHeader, Headers2 cachedHeader, Request request) {
        return checkVaryHeaders(originHeader, cachedHeader, request);
    }

    /**
     * Keeps only the request headers whose names appear in the response's Vary fields. The set
     * compares case-insensitively, so accept-encoding in the request matches Vary:
     * Accept-Encoding. With no Vary field, an empty Headers2 is stored.
     */
    private static Headers2 buildVaryHeaders(List<Header2> originHeaders, List<Header2> cachedHeaders) {
        Set<String> varyFields = varyFieldsOf(cachedHeaders);
        if (varyFields.isEmpty()) {
            return new Headers2.Builder().build();
        }

        Headers2.Builder result = new Headers2.Builder();
        for (Header2 header : originHeaders) {
            String name = header.name();
            if (varyFields.contains(name)) {
                result.add(name, header.value());
            }
        }
        return result.build();
    }

    public static Headers2 varyHeaders(List<Header2> originHeaders, List<Header2> cachedHeaders) {
        return buildVaryHeaders(originHeaders, cachedHeaders);
    }

    /**
     * Collects the field names from every Vary header, split on commas and trimmed, into one set.
     * Example: Vary: Accept-Encoding, User-Agent plus Vary: Cookie gives {Accept-Encoding, Cookie,
     * User-Agent}.
     */
    private static Set<String> varyFieldsOf(List<Header2> responseHeaders) {
        // The immutable empty set is returned until the first Vary header is seen; it is then
        // replaced by a case-insensitive TreeSet. Callers must not add to the result.
        Set<String> result = Collections.emptySet();
        for (Header2 responseHeader : responseHeaders) {
            String name = responseHeader.name();
            if (!"Vary".equalsIgnoreCase(name)) {
                continue;
            }
            String value = responseHeader.value();

            if (result.isEmpty()) {
                result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            }
            for (String varyField : value.split(",")) {
                result.add(varyField.trim());
            }
        }
        return result;
    }

    /**
     * Linear, case-insensitive search that returns the value of the first matching header, or null
     * when none matches. It is used for Content-Type and Content-Length.
     */
    public static String headerValue(List<Header2> cachedHeaders, String fieldName) {
        int size = cachedHeaders.size();
        for (int i = 0; i < size; i++) {
            Header2 header = cachedHeaders.get(i);
            if (fieldName.equalsIgnoreCase(header.name())) {
                return header.value();
            }
        }
        return null;
    }

    /**
     * InputStream that passes every read through from the source and copies the bytes into the
     * body editor. The body and a version marker of 1 are committed once: either when a bulk read
     * returns -1, or in close() after a probe shows the source is exhausted. A partly read body is
     * never committed.
     */
    public static class CacheWriterStream extends InputStream {

        private DiskCache.Editor bodyEditor;
        private DiskCache.Editor versionEditor;
        /**
         * Set once the end-of-stream commit in writeToEditor has run, so a second -1 does not
         * commit again.
         */
        public boolean committed;
        /**
         * 是否有已写入但尚未提交的数据
         */
        public boolean dirty;
        //原始数据流
        private InputStream source;

        /**
         * Both editors are opened here, during put, and held until the stream ends or closes. If
         * either is null, writeToEditor does nothing and the response is read without caching.
         */
        public CacheWriterStream(DiskCache cache, String bodyKey, String versionKey, InputStream source) {
            bodyEditor = null;
            versionEditor = null;
            committed = false;
            dirty = false;
            bodyEditor = cache.openEditor(bodyKey);
            versionEditor = cache.openEditor(versionKey);
            this.source = source;
        }

        @Override
        public int available() throws IOException {
            return source.available();
        }

        @Override
        public void close() throws IOException {
            // 原始数据流未读完时不提交缓存
            if (dirty) {
                // When bytes are pending, one more read decides the outcome. A -1 means the body
                // is complete and may be committed; data or an error means the caller stopped
                // early, and the partial body is left uncommitted. Example: a 10-byte body read to
                // byte 6 and then closed reads byte 7 here, so dirty becomes false and nothing is
                // committed.
                try {
                    if (source.read() != -1) {
                        dirty = false;
                    }
                } catch (Throwable e) {
                    dirty = false;
                }
            }
            source.close();
            // The marker is written only after the body commit, so a marker exists only for a
            // committed body.
            try {
                if (bodyEditor != null) {
                    if (dirty) {
                        bodyEditor.commit();
                    }
                    bodyEditor.close();
                }
                if (versionEditor != null) {
                    if (dirty) {
                        versionEditor.writeLong(1);
                        versionEditor.flush();
                        versionEditor.commit();
                    }
                    versionEditor.close();
                }
            } catch (IOException e) {
                // On a commit error both editors are closed and aborted; a second failure is only
                // printed.
                try {
                    bodyEditor.close();
                    versionEditor.close();
                    bodyEditor.abort();
                    versionEditor.abort();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } finally {
                // dirty is cleared whatever happens, so a repeated close() does not commit again.
                dirty = false;
            }
        }

        @Override
        public void mark(int readLimit) {
            source.mark(readLimit);
        }

        @Override
        public boolean markSupported() {
            return source.markSupported();
        }

        /**
         * Bulk reads tee each chunk; a count of -1 here triggers the end-of-stream commit.
         */
        @Override
        public int read(byte[] buffer) throws IOException {
            int count = source.read(buffer);
            writeToEditor(buffer, 0, count);
            return count;
        }

        /**
         * Does nothing unless both editors opened. A non-negative count appends to the body and
         * marks it dirty; -1 commits the body and then the marker, guarded by committed. Any
         * IOException clears dirty and aborts both editors, so close() will not commit.
         */
        private void writeToEditor(byte[] buffer, int offset, int count) {
            if (bodyEditor == null || versionEditor == null) {
                return;
            }
            try {
                if (count != -1) {
                    bodyEditor.writeBytes(buffer, offset, count);
                    this.dirty = true;
                } else if (!committed) {
                    // 数据读完后提交body,并写入版本标记
                    committed = true;
                    bodyEditor.commit();
                    bodyEditor.close();
                    versionEditor.writeLong(1);
                    versionEditor.flush();
                    versionEditor.commit();
                    versionEditor.close();
                    this.dirty = false;
                }
            } catch (IOException e) {
                this.dirty = false;
                try {
                    bodyEditor.close();
                    versionEditor.close();
                    bodyEditor.abort();
                    versionEditor.abort();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int byteCount) throws IOException {
            int count = source.read(buffer, offset, byteCount);
            writeToEditor(buffer, offset, count);
            return count;
        }

        @Override
        public synchronized void reset() throws IOException {
            source.reset();
        }

        /**
         * Skips by reading single bytes through read(), so the skipped bytes still reach the body
         * editor and the cached copy stays complete.
         */
        @Override
        public long skip(long byteCount) throws IOException {
            long skipped = 0;
            while (skipped < byteCount && read() != -1) {
                skipped++;
            }
            return skipped;
        }

        /**
         * A single-byte read tees one byte but does not commit at -1. A stream drained only this
         * way is committed by the probe in close().
         */
        @Override
        public int read() throws IOException {
            int b = source.read();
            if (b != -1) {
                byte[] buffer = new byte[1];
                buffer[0] = (byte) b;
                writeToEditor(buffer, 0, 1);
            }
            return b;
        }
    }

    /**
     * Body handed out by put: type and length come from the upstream body, while source() returns
     * the caching stream. That stream is null when the upstream has no source, and the same
     * instance is returned on every call.
     */
    public static class CacheResponseBody extends ResponseBody {
        private ResponseBody upstream;
        private InputStream cachingSource;

        public CacheResponseBody(DiskCache cache, String bodyKey, String versionKey, ResponseBody upstreamResponseBody) {
            this.upstream = upstreamResponseBody;
            if (this.upstream.source() != null) {
                cachingSource = new CacheWriterStream(cache, bodyKey, versionKey, this.upstream.source());
            }
        }

        @Override
        public String contentType() {
            return upstream.contentType();
        }

        @Override
        public long contentLength() {
            return upstream.contentLength();
        }

        @Override
        public InputStream source() {
            return cachingSource;
        }
    }

    /**
     * Body served from the cache. Type and length come from the stored headers, and the bytes come
     * from the body snapshot's input stream.
     */
    public static class SnapshotResponseBody extends ResponseBody {
        private DiskCache.Snapshot snapshot;
        private String mimeType;
        private long length;

        public SnapshotResponseBody(DiskCache.Snapshot snapshot, String mimeType, long length) {
            this.snapshot = snapshot;
            this.mimeType = mimeType;
            this.length = length;
        }

        @Override
        public String contentType() {
            return this.mimeType;
        }

        @Override
        public long contentLength() {
            return this.length;
        }

        @Override
        public InputStream source() {
            return snapshot.getInputStream();
        }

        /**
         * Closes the snapshot's input stream; errors are printed, not thrown.
         */
        @Override
        public void close() {
            try {
                this.snapshot.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Metadata for one cached response. It is built from a live request and response for put, or
     * parsed back from disk for get2. As an inner class, its toResponse can call the enclosing
     * cache's remove.
     */
    public final class Entry {
        private String url;
        private Headers2 varyHeaders;
        private String requestMethod;
        private List<Header2> responseHeaders;
        private int code;
        private String reason;
        /**
         * Time the entry was built; toResponse measures the entry's age from it.
         */
        private long sentRequestMillis;
        /**
         * Holds the origin's cacheTime, or CacheOrigin.defaultCacheTime when there is no origin.
         * It is stored and parsed back, but toResponse does not read it.
         */
        private long receivedResponseMillis;

        /**
         * Reads fields in exactly the order writeTo writes them: two longs, URL, method, vary
         * count and lines, status line, header count and lines. The snapshot is closed in finally
         * whether parsing succeeds or not.
         */
        public Entry(DiskCache.Snapshot snapshot) throws IOException {
            try {
                sentRequestMillis = readLong(snapshot);
                receivedResponseMillis = readLong(snapshot);
                url = snapshot.readString();
                requestMethod = snapshot.readString();
                Headers2.Builder varyHeaderBuilder = new Headers2.Builder();
                long varyRequestHeaderLineCount = readLong(snapshot);
                for (int i = 0; i < varyRequestHeaderLineCount; i++) {
                    varyHeaderBuilder.addLine(snapshot.readString());
                }
                varyHeaders = varyHeaderBuilder.build();
                StatusLine statusLine = StatusLine.parse(snapshot.readString());
                this.code = statusLine.statusCode;
                this.reason = statusLine.reason;
                Headers2.Builder responseHeaderBuilder = new Headers2.Builder();
                long responseHeaderLineCount = readLong(snapshot);
                for (int i = 0; i < responseHeaderLineCount; i++) {
                    responseHeaderBuilder.addLine(snapshot.readString());
                }
                responseHeaders = responseHeaderBuilder.build().asList();
            } finally {
                snapshot.close();
            }
        }

        public Entry(Request request, Response2 response) {
            this.url = response.url();
            this.varyHeaders = buildVaryHeaders(request.headers(), response.headers());
            this.requestMethod = request.method();
            this.code = response.code();
            this.reason = response.reason();
            this.responseHeaders = response.headers();
            this.sentRequestMillis = System.currentTimeMillis();
            if (request.origin() != null) {
                this.receivedResponseMillis = request.origin().cacheTime();
            } else {
                this.receivedResponseMillis = CacheOrigin.defaultCacheTime;
            }
        }

        /**
         * Writes a line-based record in which each value is followed by a newline and each header
         * is written as name: value. For example, two response headers give a count line of 2 and
         * then two header lines. Commits and closes the editor at the end, so the metadata is
         * committed before any body bytes are read.
         */
        public void writeTo(DiskCache.Editor metadataEditor) throws IOException {
            metadataEditor.writeLong(sentRequestMillis);
            metadataEditor.writeString("\n");
            metadataEditor.writeLong(receivedResponseMillis);
            metadataEditor.writeString("\n");
            metadataEditor.writeString(url);
            metadataEditor.writeString("\n");
            metadataEditor.writeString(requestMethod);
            metadataEditor.writeString("\n");

            metadataEditor.writeLong(varyHeaders.asList().size());
            metadataEditor.writeString("\n");
            for (int i = 0, size = varyHeaders.asList().size(); i < size; i++) {
                metadataEditor.writeString(varyHeaders.asList().get(i).name());
                metadataEditor.writeString(": ");
                metadataEditor.writeString(varyHeaders.asList().get(i).value());
                metadataEditor.writeString("\n");
            }
            metadataEditor.writeString(new StatusLine(code, reason).toString());
            metadataEditor.writeString("\n");

            metadataEditor.writeLong(responseHeaders.size());
            metadataEditor.writeString("\n");
            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                metadataEditor.writeString(responseHeaders.get(i).name());
                metadataEditor.writeString(": ");
                metadataEditor.writeString(responseHeaders.get(i).value());
                metadataEditor.writeString("\n");
            }
            metadataEditor.commit();
            metadataEditor.close();
        }

        /**
         * All three must hold: the stored URL equals the request URL, the methods match, and the
         * Vary check passes using the cached response's headers.
         */
        public boolean matches(Request request, Response2 response) {
            return url.equals(request.url())
                    && requestMethod.equals(request.method())
                    && DiskResponseCache.varyMatches(Headers2.of(response.headers()), varyHeaders, request);
        }

        /**
         * An entry is expired once sentRequestMillis + maxAge lies in the past. Example: written
         * at 1000 with maxAge 500, at time 1600 elapsed is 1100 > 1000, so the entry is removed
         * and null returned; at 1400 elapsed is 900 and the entry is served. Requests without an
         * origin never expire here.
         */
        public Response2 toResponse(Request request, DiskCache.Snapshot snapshot) throws IOException {
            if (request.origin() != null) {
                long currentTime = System.currentTimeMillis();
                long elapsed = currentTime - request.origin().maxAge();
                if (elapsed > 0 && elapsed > sentRequestMillis) {
                    remove(request);
                    return null;
                }
            }
            String contentType = DiskResponseCache.headerValue(responseHeaders, "Content-Type");
            String contentLength = DiskResponseCache.headerValue(responseHeaders, "Content-Length");
            long contentLengthValue = -1;
            // A missing or unparsable Content-Length leaves the length at -1.
            if (contentLength != null) {
                try {
                    contentLengthValue = Long.parseLong(contentLength);
                } catch (NumberFormatException e) {
                    // Content-Length 无法解析时保持 -1
                }
            }
            return new CachedResponse(url, code, reason, responseHeaders, new SnapshotResponseBody(snapshot, contentType, contentLengthValue));
        }
    }

    /**
     * Plain holder for a response rebuilt from the cache; each accessor returns the value given to
     * the constructor.
     */
    public static class CachedResponse implements Response2 {
        private String requestUrl;
        private int statusCode;
        private String statusReason;
        private List<Header2> responseHeaders;
        private ResponseBody responseBody;

        public CachedResponse(String url, int code, String reason, List<Header2> headers, ResponseBody body) {
            this.requestUrl = url;
            this.statusCode = code;
            this.statusReason = reason;
            this.responseHeaders = headers;
            this.responseBody = body;
        }

        @Override
        public String url() {
            return requestUrl;
        }

        @Override
        public int code() {
            return statusCode;
        }

        @Override
        public String reason() {
            return statusReason;
        }

        @Nullable
        @Override
        public List<Header2> headers() {
            return responseHeaders;
        }

        @Override
        public ResponseBody body() {
            return responseBody;
        }
    }

}
