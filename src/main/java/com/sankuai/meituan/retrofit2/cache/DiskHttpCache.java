/*
 * Stores HTTP responses in a DiskCache under three keys derived from each request. The metadata
 * entry holds the URL, method, Vary-selected request headers, status line and response headers;
 * the body entry holds the body bytes; the extra entry holds a completion flag. put() writes the
 * metadata at once, deletes the flag, and returns a response whose body stream copies bytes into
 * the body entry as the caller reads it, writing a flag of 1 only once the stream has been read to
 * its end. get() treats a missing flag as a miss, rebuilds the response from metadata through
 * Entry and serves the body from a snapshot. Most read and parse failures in get() become a null
 * result rather than an exception, so callers see them as cache misses.
 */
package com.sankuai.meituan.retrofit2.cache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.diskcache.DiskCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CacheDefaults;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DiskHttpCache implements HttpCache {
    /**
     * Static redirect passed to each PatchProxy check in the outer class; each nested class
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single DiskCache holding all three entries for every request; it is opened once in the
     * constructor and shared with the tee streams that put() hands out.
     */
    private DiskCache cache;

    @Override
    public void remove(Request request) throws IOException {
        // When PatchProxy.isSupport accepts this call, PatchProxy.accessDispatch runs in its place
        // and the body below is skipped; the same guard opens many methods in this file.
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4c6e8f70b8e1c0e56771b6947bfea5a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4c6e8f70b8e1c0e56771b6947bfea5a9");
            return;
        }
        // Opens an editor on each of the three keys and deletes whatever it gets, so metadata,
        // body and completion flag all go together; get() would miss anyway without the flag, but
        // this also frees the space.
        try {
            DiskCache.Editor metadataEditor = this.cache.edit(metadataKey(request));
            DiskCache.Editor bodyEditor = this.cache.edit(bodyKey(request));
            DiskCache.Editor extraEditor = this.cache.edit(extraKey(request));
            deleteEntry(metadataEditor);
            deleteEntry(bodyEditor);
            deleteEntry(extraEditor);
        } catch (IOException e) {
            // An IOException here is printed and swallowed, so remove() returns normally even
            // though it declares IOException.
            e.printStackTrace();
        }
    }

    /**
     * Shared by remove() and put(); a null editor is skipped, and the editor is closed before
     * delete() is called on it.
     */
    private static void deleteEntry(DiskCache.Editor editor) throws IOException {
        if (editor != null) {
            editor.close();
            editor.delete();
        }
    }

    public DiskHttpCache(File file, long maxSize) {
        Object[] args = {file, new Long(maxSize)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a148d1fe71272dfca49eeab9784d7a6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a148d1fe71272dfca49eeab9784d7a6f");
        } else {
            // The cache lives in the directory given by the file's absolute path and is bounded by
            // maxSize, in whatever unit DiskCache.open uses.
            this.cache = DiskCache.open(file.getAbsolutePath(), maxSize);
        }
    }

    /**
     * The metadata, body and extra keys share one hashed prefix and differ only by the suffix .0,
     * .1 or .2, so one request always maps to one consistent triple.
     */
    private static String metadataKey(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "c0761a55d655d67bfff95c642e901e89", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, null, redirect, true, "c0761a55d655d67bfff95c642e901e89") : urlKey(request) + ".0";
    }

    private static String bodyKey(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "2182794e24851729e8baba111ea73fc2", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, null, redirect, true, "2182794e24851729e8baba111ea73fc2") : urlKey(request) + ".1";
    }

    private static String extraKey(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, null, redirect, true, "23962f081131655dbc35a45ea1f2cdf4", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, null, redirect, true, "23962f081131655dbc35a45ea1f2cdf4") : urlKey(request) + ".2";
    }

    /**
     * The hash comes from the origin's cacheKey when an origin is present and that key is
     * non-empty; otherwise it comes from the request URL. Two requests with different URLs but the
     * same cacheKey therefore share one cache slot.
     */
    private static String urlKey(Request request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7971218d4cee6c514f5f28b69e70bd07", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "7971218d4cee6c514f5f28b69e70bd07");
        }
        if (request.origin() != null && !TextUtils.isEmpty(request.origin().cacheKey())) {
            return CacheUtils.hashKey(request.origin().cacheKey());
        }
        return CacheUtils.hashKey(request.url());
    }

    /**
     * Response body served from a cached body snapshot. The content type and length come from the
     * stored headers, not from the snapshot.
     */
    public static class SnapshotResponseBody extends ResponseBody {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String contentType;
        private long contentLength;
        private DiskCache.Snapshot snapshot;

        /**
         * Only stores its arguments; the snapshot stays open until close() is called on this body.
         */
        public SnapshotResponseBody(DiskCache.Snapshot snapshot, String contentType, long contentLength) {
            Object[] args = {snapshot, contentType, new Long(contentLength)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "8b73f1345232d718ff4a26bc04076ce4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "8b73f1345232d718ff4a26bc04076ce4");
                return;
            }
            this.snapshot = snapshot;
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override
        public String contentType() {
            return this.contentType;
        }

        @Override
        public long contentLength() {
            return this.contentLength;
        }

        @Override
        public InputStream source() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b996c011b7c025cf374fecb0b9b4e12c", 4611686018427387904L)) {
                return (InputStream) PatchProxy.accessDispatch(args, this, redirect, false, "b996c011b7c025cf374fecb0b9b4e12c");
            }
            // Hands out the snapshot's own stream, so reading it reads the cached bytes directly.
            return this.snapshot.getInputStream();
        }

        @Override
        public void close() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "4ee2adc7bfe363a66b37affd8a885977", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "4ee2adc7bfe363a66b37affd8a885977");
                return;
            }
            // Closes the snapshot's input stream rather than the snapshot; an IOException is only
            // printed.
            try {
                this.snapshot.getInputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RawResponse get(Request request) throws IOException {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d65060b63ba582f2fb68d4f8d92a39b0", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(args, this, redirect, false, "d65060b63ba582f2fb68d4f8d92a39b0");
        }
        // First reads the extra entry, which holds the completion flag; a body that is still being
        // written, or was never finished, has no flag.
        DiskCache.Snapshot snapshot = null;
        long completeFlag;
        try {
            snapshot = this.cache.get(extraKey(request));
            if (snapshot == null) {
                return null;
            }
            // Any exception while opening or reading the flag closes the snapshot and reports a
            // miss; other throwables also close it but are rethrown.
            completeFlag = snapshot.readLong();
        } catch (Exception e) {
            if (snapshot != null) {
                snapshot.close();
            }
            return null;
        } catch (Throwable th) {
            if (snapshot != null) {
                snapshot.close();
            }
            throw th;
        }
        // the extra entry holds 1 only once the whole body has been written
        if (completeFlag != 1L) {
            snapshot.close();
            return null;
        }
        // The flag snapshot is closed before the metadata is read, so only one snapshot is open at
        // a time up to this point.
        snapshot.close();
        String metadataKey = metadataKey(request);
        DiskCache.Snapshot metadataSnapshot;
        try {
            metadataSnapshot = this.cache.get(metadataKey);
        } catch (Exception e) {
            return null;
        }
        if (metadataSnapshot == null) {
            return null;
        }
        Entry entry;
        try {
            // The Entry constructor always closes metadataSnapshot in its finally block; the catch
            // closes it a second time only after a parse failure.
            entry = new Entry(metadataSnapshot);
        } catch (IOException e) {
            metadataSnapshot.close();
            return null;
        }
        DiskCache.Snapshot bodySnapshot = null;
        RawResponse response;
        try {
            // A missing body snapshot is a miss even though the flag said complete, for example
            // after the body entry was evicted on its own.
            bodySnapshot = this.cache.get(bodyKey(request));
            if (bodySnapshot == null) {
                return null;
            }
            // openResponse may return null and remove the entry when it is older than the origin's
            // maxAge; the exception handler closes bodySnapshot only for failures.
            response = entry.openResponse(request, bodySnapshot);
        } catch (Exception e) {
            if (bodySnapshot != null) {
                bodySnapshot.close();
            }
            return null;
        }
        // Requests with a non-empty origin cacheKey skip the URL, method and Vary check, because
        // their key already identifies the entry regardless of URL.
        if (request.origin() != null && !TextUtils.isEmpty(request.origin().cacheKey())) {
            return response;
        }
        // Matching is checked against the cached response's own headers, so the Vary names come
        // from the stored response. A mismatch closes the already opened body before reporting a
        // miss.
        if (response == null || entry.matches(request, response)) {
            return response;
        }
        CacheUtils.closeQuietly(response.body());
        return null;
    }

    @Override
    public RawResponse put(Request request, RawResponse response) throws IOException {
        Object[] args = {request, response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8323272ab832a2e42e06b664f842fc4a", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(args, this, redirect, false, "8323272ab832a2e42e06b664f842fc4a");
        }
        // put() writes the metadata entry and clears the completion flag. The body and the
        // completion flag are written later, as the caller reads the wrapped body returned below.
        Entry entry = new Entry(request, response);
        // If the metadata editor cannot be obtained, the response is returned unwrapped and
        // nothing is cached for it.
        DiskCache.Editor editor = null;
        try {
            editor = this.cache.edit(metadataKey(request));
            if (editor == null) {
                return response;
            }
            // Deleting the extra entry before writing the new metadata makes get() treat this key
            // as incomplete until the new body has been fully copied.
            deleteEntry(this.cache.edit(extraKey(request)));
            // writeTo commits and closes the editor; on IOException the partial metadata is
            // discarded and the caller gets the original response, uncached.
            entry.writeTo(editor);
        } catch (IOException e) {
            if (editor != null) {
                editor.close();
                editor.delete();
            }
            return response;
        }
        return wrapCachedResponse(request, response);
    }

    /**
     * Returns a response that reports the same url, code, reason and headers as the original, but
     * whose body tees into the body and extra entries. With a null original body the wrapped body
     * is null too.
     */
    private RawResponse wrapCachedResponse(Request request, RawResponse response) {
        Object[] args = {request, response};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1e58f52f79e963c979c57bf3ec044151", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(args, this, redirect, false, "1e58f52f79e963c979c57bf3ec044151");
        }
        final String bodyKey = bodyKey(request);
        final String extraKey = extraKey(request);
        // The CacheResponseBody, and so its TeeInputStream with its two editors, is created here
        // when put() runs, not when the caller first reads.
        ResponseBody cacheResponseBody = response.body() != null ? new CacheResponseBody(this.cache, bodyKey, extraKey, response.body()) : null;
        final RawResponse rawResponse = response;
        final ResponseBody responseBody = cacheResponseBody;
        // Every method except body() forwards to the original response on each call, so header
        // changes on the original stay visible.
        return new RawResponse() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String url() {
                Object[] innerArgs = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "d2ee3c8cc540c1f0b919509a2be05d47", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false, "d2ee3c8cc540c1f0b919509a2be05d47");
                }
                return rawResponse.url();
            }

            @Override
            public int code() {
                Object[] innerArgs = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "ec7d1cb3937afb31062f4e407ce5301d", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false, "ec7d1cb3937afb31062f4e407ce5301d")).intValue();
                }
                return rawResponse.code();
            }

            @Override
            public String reason() {
                Object[] innerArgs = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "689ce70bbe2f1d0b54a53be49c8c6ba9", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false, "689ce70bbe2f1d0b54a53be49c8c6ba9");
                }
                return rawResponse.reason();
            }

            @Override
            @Nullable
            public List<Header> headers() {
                Object[] innerArgs = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "784a06794f993e51cd464b778850f1fa", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false, "784a06794f993e51cd464b778850f1fa");
                }
                return rawResponse.headers();
            }

            @Override
            public ResponseBody body() {
                return responseBody;
            }
        };
    }

    /**
     * Plain immutable holder for a response rebuilt from cache metadata and a snapshot-backed
     * body.
     */
    public static class CachedResponse implements RawResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ResponseBody body;
        private List<Header> headers;
        private String reason;
        private int code;
        private String url;

        public CachedResponse(String url, int code, String reason, List<Header> headers, ResponseBody body) {
            Object[] args = {url, new Integer(code), reason, headers, body};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "d7e4c7ce73707bd1c0435d87278ce024", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "d7e4c7ce73707bd1c0435d87278ce024");
                return;
            }
            this.url = url;
            this.code = code;
            this.reason = reason;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String url() {
            return this.url;
        }

        @Override
        public int code() {
            return this.code;
        }

        @Override
        public String reason() {
            return this.reason;
        }

        @Override
        @Nullable
        public List<Header> headers() {
            return this.headers;
        }

        @Override
        public ResponseBody body() {
            return this.body;
        }
    }

    /**
     * Inner (non-static) class, so it can call remove() on the enclosing cache when an entry is
     * too old. It carries one response's metadata in both directions: parsed from a metadata
     * snapshot for get() and built from a live request and response for put().
     */
    public final class Entry {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Taken from the origin's timestamp, or CacheDefaults.DEFAULT_TIMESTAMP without an origin;
         * it is stored and read back but not otherwise used in this file.
         */
        private long receivedResponseMillis;
        private List<Header> responseHeaders;
        /**
         * Set to the wall-clock time of put(); openResponse compares it with the origin's maxAge
         * to decide expiry.
         */
        private long sentRequestMillis;
        private String message;
        private String requestMethod;
        private String url;
        private int code;
        /**
         * The request headers named by the response's Vary header, kept so a later request can be
         * checked against them.
         */
        private Headers varyHeaders;

        public Entry(DiskCache.Snapshot snapshot) throws IOException {
            Object[] args = {DiskHttpCache.this, snapshot};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "208712830973e988ea65fb1608dcaee3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "208712830973e988ea65fb1608dcaee3");
                return;
            }
            // Fields are read in exactly the order writeTo writes them; each count or timestamp is
            // a long that must fill its own line, so any change to one method must be mirrored in
            // the other.
            try {
                this.sentRequestMillis = DiskHttpCache.parseLong(snapshot);
                this.receivedResponseMillis = DiskHttpCache.parseLong(snapshot);
                this.url = snapshot.readLine();
                this.requestMethod = snapshot.readLine();
                Headers.Builder varyBuilder = new Headers.Builder();
                long varyCount = DiskHttpCache.parseLong(snapshot);
                // The count decides how many "name: value" lines to read; Headers.Builder.add
                // parses each whole line.
                for (int i = 0; i < varyCount; i++) {
                    varyBuilder.add(snapshot.readLine());
                }
                this.varyHeaders = varyBuilder.build();
                // The stored status line is parsed back into its code and message, the reverse of
                // StatusLine.toString in writeTo.
                StatusLine statusLine = StatusLine.parse(snapshot.readLine());
                this.code = statusLine.code;
                this.message = statusLine.message;
                Headers.Builder responseBuilder = new Headers.Builder();
                long responseCount = DiskHttpCache.parseLong(snapshot);
                for (int i = 0; i < responseCount; i++) {
                    responseBuilder.add(snapshot.readLine());
                }
                this.responseHeaders = responseBuilder.build().toList();
            } finally {
                // The snapshot is closed whether parsing succeeds or fails, so callers must not
                // reuse it afterwards.
                snapshot.close();
            }
        }

        public Entry(Request request, RawResponse response) {
            Object[] args = {DiskHttpCache.this, request, response};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "fe039df8e483eb11500c9a3a879741cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "fe039df8e483eb11500c9a3a879741cb");
                return;
            }
            // The URL is the response's, not the request's, so matches() compares the stored
            // response URL with the next request's URL.
            this.url = response.url();
            this.varyHeaders = DiskHttpCache.retainVaryHeaders(request.headers(), response.headers());
            this.requestMethod = request.method();
            this.code = response.code();
            this.message = response.reason();
            this.responseHeaders = response.headers();
            this.sentRequestMillis = System.currentTimeMillis();
            if (request.origin() != null) {
                this.receivedResponseMillis = request.origin().timestamp();
            } else {
                this.receivedResponseMillis = CacheDefaults.DEFAULT_TIMESTAMP;
            }
        }

        public void writeTo(DiskCache.Editor editor) throws IOException {
            Object[] args = {editor};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "ab45687686ddeda0f9f2d8a68fd64de1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "ab45687686ddeda0f9f2d8a68fd64de1");
                return;
            }
            // Each long is followed by a newline because parseLong reads the number and then
            // requires the rest of that line to be empty.
            editor.writeLong(this.sentRequestMillis);
            editor.writeString("\n");
            editor.writeLong(this.receivedResponseMillis);
            editor.writeString("\n");
            editor.writeString(this.url);
            editor.writeString("\n");
            editor.writeString(this.requestMethod);
            editor.writeString("\n");
            // The count line lets the reader know how many header lines follow, since header
            // values may not be assumed to stay off later fields.
            editor.writeLong(this.varyHeaders.toList().size());
            editor.writeString("\n");
            int size = this.varyHeaders.toList().size();
            for (int i = 0; i < size; i++) {
                editor.writeString(((Header) this.varyHeaders.toList().get(i)).name());
                editor.writeString(": ");
                editor.writeString(((Header) this.varyHeaders.toList().get(i)).value());
                editor.writeString("\n");
            }
            // The status line is written as one line and reparsed with StatusLine.parse in the
            // snapshot constructor.
            editor.writeString(new StatusLine(this.code, this.message).toString());
            editor.writeString("\n");
            editor.writeLong(this.responseHeaders.size());
            editor.writeString("\n");
            int responseSize = this.responseHeaders.size();
            for (int i = 0; i < responseSize; i++) {
                editor.writeString(this.responseHeaders.get(i).name());
                editor.writeString(": ");
                editor.writeString(this.responseHeaders.get(i).value());
                editor.writeString("\n");
            }
            // Committing before closing publishes the metadata; a failure before this point leaves
            // put() to delete the editor.
            editor.commit();
            editor.close();
        }

        /**
         * True only when the URL and method equal the stored ones and every header named by Vary
         * has the same value now as when it was stored.
         */
        public boolean matches(Request request, RawResponse response) {
            Object[] args = {request, response};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "2d745f0299968b18f8173f0c079ecc6c", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "2d745f0299968b18f8173f0c079ecc6c")).booleanValue() : this.url.equals(request.url()) && this.requestMethod.equals(request.method()) && DiskHttpCache.matchesVary(Headers.of(response.headers()), this.varyHeaders, request);
        }

        public RawResponse openResponse(Request request, DiskCache.Snapshot snapshot) throws IOException {
            Object[] args = {request, snapshot};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "180e33463db10c666278cd858353081d", 4611686018427387904L)) {
                return (RawResponse) PatchProxy.accessDispatch(args, this, redirect, false, "180e33463db10c666278cd858353081d");
            }
            if (request.origin() != null) {
                // entries older than the requested max age are dropped
                long oldestAllowed = System.currentTimeMillis() - request.origin().maxAge();
                // With a max age larger than the current time, oldestAllowed is not positive and
                // nothing expires. For example, now 10000 and maxAge 3000 give 7000, so an entry
                // written at 6000 is removed and 8000 is kept.
                if (oldestAllowed > 0 && oldestAllowed > this.sentRequestMillis) {
                    snapshot.close();
                    // Expiry deletes all three entries before returning null, so the next put()
                    // starts clean.
                    DiskHttpCache.this.remove(request);
                    return null;
                }
            }
            // Both lookups ignore case and take the first matching header, so lowercase header
            // names are also found.
            String contentType = DiskHttpCache.findHeaderValue(this.responseHeaders, "Content-Type");
            String contentLengthValue = DiskHttpCache.findHeaderValue(this.responseHeaders, "Content-Length");
            // Content length stays -1 when the header is missing or is not a number, for example
            // "abc".
            long contentLength = -1;
            if (contentLengthValue != null) {
                try {
                    contentLength = Long.parseLong(contentLengthValue);
                } catch (NumberFormatException ignored) {
                }
            }
            // The snapshot moves into the body here and is closed only through that body's
            // close().
            return new CachedResponse(this.url, this.code, this.message, this.responseHeaders, new SnapshotResponseBody(snapshot, contentType, contentLength));
        }
    }

    /**
     * Reads one long and requires the rest of the line to be empty; a line such as "12x" yields 12
     * then "x" and fails. Both that case and a NumberFormatException surface as IOException, which
     * get() turns into a miss.
     */
    private static long parseLong(DiskCache.Snapshot snapshot) throws IOException {
        Object[] args = {snapshot};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "91078608455c0c7a3fb3db54abf53cf8", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(args, null, redirect, true, "91078608455c0c7a3fb3db54abf53cf8")).longValue();
        }
        try {
            long value = snapshot.readLong();
            String rest = snapshot.readLine();
            if (value < -9223372036854775808L || value > Long.MAX_VALUE || !rest.isEmpty()) {
                throw new IOException("expected an int but was \"" + value + rest + "\"");
            }
            return value;
        } catch (NumberFormatException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Compares, for each field listed in the response's Vary headers, the stored request value
     * with the current request's value. With no Vary header the set is empty and the result is
     * true.
     */
    private static boolean matchesVary(Headers responseHeaders, Headers varyHeaders, Request request) {
        Object[] args = {responseHeaders, varyHeaders, request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "711afc876feee50a4cce078a5b2fbef5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "711afc876feee50a4cce078a5b2fbef5")).booleanValue();
        }
        for (String name : varyFieldNames(responseHeaders.toList())) {
            if (!CacheUtils.equal(varyHeaders.get(name), Headers.of(request.headers()).get(name))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps, in request order, only the request headers whose names appear in the response's Vary
     * list. For example, "Vary: Accept-Encoding" with request headers accept-encoding: gzip and
     * Cookie: a keeps just accept-encoding: gzip, because the name set ignores case.
     */
    private static Headers retainVaryHeaders(List<Header> requestHeaders, List<Header> responseHeaders) {
        Object[] args = {requestHeaders, responseHeaders};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "073b8be0c1a13f98c75e4ebb8b5eee33", 4611686018427387904L)) {
            return (Headers) PatchProxy.accessDispatch(args, null, redirect, true, "073b8be0c1a13f98c75e4ebb8b5eee33");
        }
        Set<String> varyFieldNames = varyFieldNames(responseHeaders);
        if (varyFieldNames.isEmpty()) {
            // Without a Vary header, an empty Headers is stored, so writeTo writes a count of
            // zero.
            return new Headers.Builder().build();
        }
        Headers.Builder builder = new Headers.Builder();
        for (Header header : requestHeaders) {
            String name = header.name();
            if (varyFieldNames.contains(name)) {
                builder.add(name, header.value());
            }
        }
        return builder.build();
    }

    private static Set<String> varyFieldNames(List<Header> headers) {
        Object[] args = {headers};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9bfc782c65b8c504d04b126e752e778f", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(args, null, redirect, true, "9bfc782c65b8c504d04b126e752e778f");
        }
        // Starts with the shared immutable empty set and swaps in a case-insensitive TreeSet at
        // the first Vary header; adding to the empty set itself would throw.
        Set<String> names = Collections.emptySet();
        for (Header header : headers) {
            if ("Vary".equalsIgnoreCase(header.name())) {
                String value = header.value();
                if (names.isEmpty()) {
                    names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                }
                // Several Vary headers merge into one set, and each comma-separated field is
                // trimmed, so "A, B" gives A and B.
                for (String field : value.split(",")) {
                    names.add(field.trim());
                }
            }
        }
        return names;
    }

    /**
     * Linear scan, case-insensitive on the name; returns the first match or null.
     */
    private static String findHeaderValue(List<Header> headers, String name) {
        Object[] args = {headers, name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ca8810b4bcfbe1b4b57a1dbd4b9f2b57", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "ca8810b4bcfbe1b4b57a1dbd4b9f2b57");
        }
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            Header header = headers.get(i);
            if (name.equalsIgnoreCase(header.name())) {
                return header.value();
            }
        }
        return null;
    }

    /**
     * Copies everything read from the upstream body into the cache and marks the entry complete at end of stream.
     */
    public static class TeeInputStream extends InputStream {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The body and extra editors are opened in the constructor; if either is null, recordBytes
         * does nothing and the read passes through uncached.
         */
        private DiskCache.Editor bodyEditor;
        /**
         * Guards the end-of-stream commit in recordBytes so that a repeated -1 from later reads
         * does not commit twice.
         */
        public boolean completed;
        /**
         * True while bytes have been written to the body editor but neither commit path has run
         * yet; close() uses it to decide whether the body may still be finished.
         */
        public boolean dirty;
        private DiskCache.Editor metadataEditor;
        private InputStream upstream;

        public TeeInputStream(DiskCache cache, String bodyKey, String extraKey, InputStream upstream) {
            Object[] args = {cache, bodyKey, extraKey, upstream};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "24e3212febfe3d244e6533de67c2c785", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "24e3212febfe3d244e6533de67c2c785");
                return;
            }
            // The fields are nulled before edit() is called, so a failure in edit() is never
            // confused with editors from an earlier state.
            this.bodyEditor = null;
            this.metadataEditor = null;
            this.completed = false;
            this.dirty = false;
            this.bodyEditor = cache.edit(bodyKey);
            this.metadataEditor = cache.edit(extraKey);
            this.upstream = upstream;
        }

        @Override
        public int available() throws IOException {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "3b660eab19c7f60c22d5368eb4d53153", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "3b660eab19c7f60c22d5368eb4d53153")).intValue() : this.upstream.available();
        }

        @Override
        public void close() throws IOException {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "4d2210fabec9527d87b1642fe666585e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "4d2210fabec9527d87b1642fe666585e");
                return;
            }
            // only commit when the upstream has really been read to its end
            if (this.dirty) {
                // A single extra byte is read from upstream without being recorded; -1 means
                // everything was already copied, and anything else means the body was cut short,
                // so nothing is committed.
                try {
                    if (this.upstream.read() != -1) {
                        this.dirty = false;
                    }
                } catch (Throwable ignored) {
                    this.dirty = false;
                }
            }
            // The upstream is closed on every path, before the editors are touched.
            this.upstream.close();
            try {
                if (this.bodyEditor != null) {
                    if (this.dirty) {
                        this.bodyEditor.commit();
                    }
                    this.bodyEditor.close();
                }
                if (this.metadataEditor != null) {
                    if (this.dirty) {
                        // Writing 1 into the extra entry is what lets get() accept this cache
                        // slot; it is written only after the body commit succeeded.
                        this.metadataEditor.writeLong(1L);
                        this.metadataEditor.newLine();
                        this.metadataEditor.commit();
                    }
                    this.metadataEditor.close();
                }
            } catch (IOException e) {
                // After a commit failure, both entries are deleted so that a partial body and flag
                // are never left behind.
                try {
                    this.bodyEditor.close();
                    this.metadataEditor.close();
                    this.bodyEditor.delete();
                    this.metadataEditor.delete();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } finally {
                // Cleared in all cases, so a second close() neither probes upstream nor commits
                // again.
                this.dirty = false;
            }
        }

        @Override
        public void mark(int readLimit) {
            Object[] args = {new Integer(readLimit)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "71d852f71d1b2b115a8cad60db1d47af", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "71d852f71d1b2b115a8cad60db1d47af");
            } else {
                // Marking and resetting act on the upstream only; bytes already copied into the
                // body editor stay written.
                this.upstream.mark(readLimit);
            }
        }

        @Override
        public boolean markSupported() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "474d46afbe97e3546783b1a336ad04b3", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "474d46afbe97e3546783b1a336ad04b3")).booleanValue() : this.upstream.markSupported();
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            Object[] args = {buffer};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "694d74648b2c57a0b9f66fda60f07f1c", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "694d74648b2c57a0b9f66fda60f07f1c")).intValue();
            }
            // The number of bytes read is passed on as is, including -1 at end of stream, which
            // recordBytes treats as the completion signal.
            int read = this.upstream.read(buffer);
            recordBytes(buffer, 0, read);
            return read;
        }

        /**
         * Copies count bytes from buffer into the body editor, or, when count is -1, finishes the
         * cache entry once. Finishing commits the body, writes 1 and a newline into the extra
         * entry, commits and closes both editors.
         */
        private void recordBytes(byte[] buffer, int offset, int count) {
            Object[] args = {buffer, new Integer(offset), new Integer(count)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "4ba4f4f40e345e3d28637cec2942f254", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "4ba4f4f40e345e3d28637cec2942f254");
                return;
            }
            // Both editors are required because the body and the flag must be written as a pair.
            if (this.bodyEditor != null && this.metadataEditor != null) {
                try {
                    // A count of zero still marks the stream dirty, although no bytes are written.
                    if (count != -1) {
                        this.bodyEditor.write(buffer, offset, count);
                        this.dirty = true;
                    } else if (!this.completed) {
                        this.completed = true;
                        this.bodyEditor.commit();
                        this.bodyEditor.close();
                        this.metadataEditor.writeLong(1L);
                        this.metadataEditor.newLine();
                        this.metadataEditor.commit();
                        this.metadataEditor.close();
                        this.dirty = false;
                    }
                } catch (IOException e) {
                    this.dirty = false;
                    try {
                        this.bodyEditor.close();
                        this.metadataEditor.close();
                        this.bodyEditor.delete();
                        this.metadataEditor.delete();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            Object[] args = {buffer, new Integer(offset), new Integer(length)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "07557b2ee86588a00e8cb84e040d7926", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "07557b2ee86588a00e8cb84e040d7926")).intValue();
            }
            // Same as the single-argument form, but the offset is forwarded so the editor copies
            // exactly the bytes placed in the caller's buffer.
            int read = this.upstream.read(buffer, offset, length);
            recordBytes(buffer, offset, read);
            return read;
        }

        @Override
        public synchronized void reset() throws IOException {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "dcd9069eb9fe5e1bbb283248d938520c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "dcd9069eb9fe5e1bbb283248d938520c");
            } else {
                this.upstream.reset();
            }
        }

        @Override
        public long skip(long count) throws IOException {
            Object[] args = {new Long(count)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "f9d364d908efb2416a6718f7e8d822fe", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(args, this, redirect, false, "f9d364d908efb2416a6718f7e8d822fe")).longValue();
            }
            // Skipping is done one read() at a time so that skipped bytes are still copied into
            // the cache; it returns fewer than count when the stream ends first.
            long skipped = 0;
            while (skipped < count && read() != -1) {
                skipped++;
            }
            return skipped;
        }

        @Override
        public int read() throws IOException {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "4cd177b12b1517441761ab20cf77b043", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "4cd177b12b1517441761ab20cf77b043")).intValue();
            }
            // Only real bytes are recorded here; a -1 from this method is not passed to
            // recordBytes, so single-byte readers reach completion through the probe in close().
            int read = this.upstream.read();
            if (read != -1) {
                // The byte is wrapped in a one-element array so it can share the recordBytes path
                // with the array reads.
                byte[] buffer = {(byte) read};
                recordBytes(buffer, 0, buffer.length);
            }
            return read;
        }
    }

    /**
     * Response body that keeps the original's content type and length but reads through a
     * TeeInputStream, so whatever the caller consumes is also written into the cache.
     */
    public static class CacheResponseBody extends ResponseBody {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ResponseBody delegate;
        private InputStream teeSource;

        public CacheResponseBody(DiskCache cache, String bodyKey, String extraKey, ResponseBody delegate) {
            Object[] args = {cache, bodyKey, extraKey, delegate};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "40f6e12967f47041337c95ebe0f21146", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "40f6e12967f47041337c95ebe0f21146");
                return;
            }
            this.delegate = delegate;
            // When the delegate has no source, teeSource stays null and source() returns null.
            if (this.delegate.source() != null) {
                this.teeSource = new TeeInputStream(cache, bodyKey, extraKey, this.delegate.source());
            }
        }

        @Override
        public String contentType() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "32e5a0d831958a38aaa71620000bafa8", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, this, redirect, false, "32e5a0d831958a38aaa71620000bafa8") : this.delegate.contentType();
        }

        @Override
        public long contentLength() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            return PatchProxy.isSupport(args, this, redirect, false, "270b9b58c81fe33046aac8cb250944aa", 4611686018427387904L) ? ((Long) PatchProxy.accessDispatch(args, this, redirect, false, "270b9b58c81fe33046aac8cb250944aa")).longValue() : this.delegate.contentLength();
        }

        @Override
        public InputStream source() {
            // Returns the same tee stream on every call, so all reads on this body share its cache
            // state.
            return this.teeSource;
        }
    }
}
