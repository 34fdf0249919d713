/*
 * Carries the result of one request: raw content bytes, a typed data object, status code, headers,
 * body and cache metadata. Instances come either from the seven-argument constructor, which leaves
 * stale, extra, errorCode, priority, tag and retryCount at their defaults, or from Builder, whose
 * build copies every builder field. As a RequestResult it exposes two views: getMetadata gives the
 * raw content bytes and getContent gives the typed data object.
 */
package com.dianping.babel;

import com.dianping.dataservice.RequestResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class DataResponse implements RequestResult {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the raw content bytes through getContent2, not header or cache information.
     */
    @Override
    public Object getMetadata() {
        return getContent2();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * fromCache
     */
    public boolean getFromCache() {
        return fromCache;
    }

    /**
     * timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    public byte[] getBody() {
        return body;
    }

    public boolean getStale() {
        return stale;
    }

    private byte[] content;

    public byte[] getContent2() {
        return content;
    }

    private Object data;

    /**
     * Returns the typed object passed as data, not the bytes; callers wanting bytes use
     * getContent2 or getMetadata.
     */
    @Override
    public Object getContent() {
        return data;
    }

    private int statusCode;
    private HashMap<String, String> headers;
    /**
     * Kept apart from content; on the Builder path it is set only when the caller assigns the
     * builder's public body field, since Builder has no setter for it.
     */
    private byte[] body;
    private boolean fromCache;
    private long timestamp;
    private boolean stale;
    private int errorCode;
    private Object extra; //自定义扩展

    /**
     * Public and mutable after construction; only the Builder constructor fills these three, the
     * seven-argument one leaves them at 0, null and 0.
     */
    public int priority;
    public String tag;
    public int retryCount;


    /**
     * Builds a response without a Builder; stale is never set here, so getStale returns false, and
     * errorCode stays 0.
     */
    public DataResponse(int statusCode, byte[] content, HashMap<String, String> headers, byte[] body, Object data, boolean fromCache, long timestamp) {
        Object[] objArr = {new Integer(statusCode), content, headers, body, data, new Byte(fromCache ? (byte) 1 : 0), new Long(timestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect through changeQuickRedirect, the patched code runs
        // instead and none of the fields below are assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d024da7c1b570c2bccb449fe24c52982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d024da7c1b570c2bccb449fe24c52982");
            return;
        }
        this.content = content;
        this.data = data;
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
        this.fromCache = fromCache;
        this.timestamp = timestamp;
    }

    /**
     * Copies all thirteen builder fields; arrays, the map and objects are shared by reference, so
     * later changes made through the builder's public fields show up in this response.
     */
    public DataResponse(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c18dc09e93f7dc3ecf46481670755dac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c18dc09e93f7dc3ecf46481670755dac");
            return;
        }
        this.content = builder.content;
        this.statusCode = builder.statusCode;
        this.headers = builder.headers;
        this.fromCache = builder.fromCache;
        this.timestamp = builder.timestamp;
        this.body = builder.body;
        this.stale = builder.stale;
        this.data = builder.data;
        this.extra = builder.extra;
        this.errorCode = builder.errorCode;
        this.retryCount = builder.retryCount;
        this.priority = builder.priority;
        this.tag = builder.tag;
    }


    /**
     * Accumulates fields through chained setters that return this; body, extra, priority, tag,
     * retryCount and errorCode have no setter and are assigned on the public fields. A builder can
     * be reused, since each build creates a new DataResponse from the current values.
     */
    public final static class Builder { //建造者模式

        /**
         * changeQuickRedirect
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * content
         */
        public byte[] content;

        /**
         * statusCode
         */
        public int statusCode;

        /**
         * headers
         */
        public HashMap<String, String> headers;

        /**
         * body
         */
        public byte[] body;

        /**
         * fromCache
         */
        public boolean fromCache;

        /**
         * stale
         */
        public boolean stale;

        /**
         * timestamp
         */
        public long timestamp;

        /**
         * typed data
         */
        public Object data;

        /**
         * extra
         */
        public Object extra;

        public int priority;
        public String tag;
        public int retryCount;
        public int errorCode;

        /**
         * Sets the content
         *
         * @param content
         *         content
         * @return Builder
         */
        public Builder setContent(byte[] content) {
            this.content = content;
            return this;
        }


        /**
         * Sets the statusCode
         *
         * @param statusCode
         *         statusCode
         * @return Builder
         */
        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * Sets the headers
         *
         * @param headers
         *         headers
         * @return Builder
         */
        public Builder setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }


        /**
         * Sets the fromCache
         *
         * @param fromCache
         *         fromCache
         * @return Builder
         */
        public Builder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }


        /**
         * Sets the stale
         *
         * @param stale
         *         stale
         * @return Builder
         */
        public Builder setStale(boolean stale) {
            this.stale = stale;
            return this;
        }


        /**
         * Sets the timestamp
         *
         * @param timestamp
         *         timestamp
         * @return Builder
         */
        public Builder setTimestamp(long timestamp) {
            // When PatchProxy reports a redirect, the Builder returned by the patched code is
            // handed back and timestamp is not set here.
            Object[] objArr = {new Long(timestamp)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa84a1676f07c2a7b94431423d6e41f0", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa84a1676f07c2a7b94431423d6e41f0");
            }
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Sets the data
         *
         * @param data
         *         data
         * @return Builder
         */
        public Builder setData(Object data) {
            this.data = data;
            return this;
        }


        /**
         * Build the desired object
         *
         * @return DataResponse
         */
        public DataResponse build() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b316986765493a1aa03404abac97684a", 4611686018427387904L)) {
                return (DataResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b316986765493a1aa03404abac97684a");
            }
            // Example: new Builder().setStatusCode(200).setData(obj).build() yields statusCode
            // 200, getContent() returning obj, and null content, headers and body.
            return new DataResponse(this);
        }

    }
}
