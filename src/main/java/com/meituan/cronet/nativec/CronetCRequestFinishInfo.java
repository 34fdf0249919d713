/*
 * Collects what is known about one finished network request (its URL, error state, response
 * details and timing metrics) and exposes it through the RequestFinishedInfo, UrlResponseInfo and
 * Metrics interfaces. An instance is built in one of three ways: from a URL alone, from
 * already-built response and metrics objects, or from string maps of reported parameters. The map
 * path sends the same parameter map to both nested types, so each one picks out its own keys. The
 * network quality getters do not read stored state. They query a shared monitor at call time when
 * reporting is enabled in configuration. Most non-trivial methods first offer the call to
 * PatchProxy and skip their own body when it is handled there.
 */
package com.meituan.cronet.nativec;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meituan.cronet.config.CronetConfig2;
import com.meituan.cronet.nqe.NetworkQualityMonitor;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.meituan.net.CronetException;
import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.impl.UrlResponseInfoImpl;

/**
 * Holds the URL, error fields, finish reason and extra info directly, and delegates response and
 * timing data to a CronetCURLResponseInfo and a CronetCMetricx. The getters return those nested
 * objects themselves, so changes made through getCResponseInfo or getCMetrics show up in
 * getResponseInfo and getMetrics.
 */
public class CronetCRequestFinishInfo extends RequestFinishedInfo {
    /**
     * Static hook checked by every PatchProxy.isSupport call in this class. When support is
     * reported, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mUrl;
    private CronetCMetricx mMetrics;
    private CronetCURLResponseInfo mResponseInfo;
    private String mErrorMessage;
    private int mErrorCode;
    private int mInternalErrorCode;
    /**
     * Stays 0 unless the map constructor finds a parseable request_finish_reason. No setter
     * changes it afterwards.
     */
    private int mFinishReason;
    /**
     * Set only by the map constructor and stored as given, even when parameterInfo is null. The
     * other constructors leave it null.
     */
    public Map<String, String> mExtraInfo;

    /**
     * Starts with empty metrics and response info, so getMetrics and getResponseInfo return
     * objects rather than null. Timing and status fields stay at their defaults until filled
     * through the setters.
     */
    public CronetCRequestFinishInfo(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports that it handles this call, the dispatch runs instead and the
        // return skips all field setup. Every field then keeps its Java default, including a null
        // mResponseInfo.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2b98af03002dcca20dde241351bbd62f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2b98af03002dcca20dde241351bbd62f");
            return;
        }
        this.mUrl = url;
        this.mMetrics = new CronetCMetricx();
        this.mResponseInfo = new CronetCURLResponseInfo();
        // Copies the URL into the response info so that getUrl on both objects agrees from the
        // start. setUrl keeps them in step later.
        this.mResponseInfo.setUrl(url);
    }

    /**
     * Stores the given objects without copying or null checks. A null responseInfo is allowed
     * here, which is why setUrl tests for null before updating it.
     */
    public CronetCRequestFinishInfo(String str, CronetCMetricx metrics, CronetCURLResponseInfo responseInfo) {
        Object[] objArr = {str, metrics, responseInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9b33b9fe56c9fd596bd4a3fbea41c012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9b33b9fe56c9fd596bd4a3fbea41c012");
            return;
        }
        this.mUrl = str;
        this.mMetrics = metrics;
        this.mResponseInfo = responseInfo;
    }

    /**
     * Parses one string map into all three objects. parameterInfo feeds the metrics, the response
     * info and this object's own URL, finish reason and error fields, while headers goes only to
     * the response info.
     */
    public CronetCRequestFinishInfo(Map<String, String> parameterInfo, Map<String, String> headers, Map<String, String> extraInfo) {
        Object[] objArr = {parameterInfo, headers, extraInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a765aa5bee8ab5ec48655f557817d050", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a765aa5bee8ab5ec48655f557817d050");
            return;
        }
        // Both nested objects are built before the null check, and each handles a null map itself.
        // So even a null parameterInfo yields non-null metrics and response info, with mUrl left
        // null.
        this.mMetrics = new CronetCMetricx(parameterInfo);
        this.mResponseInfo = new CronetCURLResponseInfo(parameterInfo, headers);
        this.mExtraInfo = extraInfo;
        if (parameterInfo == null) {
            return;
        }
        this.mUrl = parameterInfo.get("url");
        // Keys are read in order, and a NumberFormatException from any parse stops the rest. For
        // example, {request_finish_reason=1, error_code=x, error_message=m} leaves mFinishReason 1
        // and mErrorCode 0. The error_message assignment is never reached, so mErrorMessage stays
        // null.
        try {
            String request_finish_reason = parameterInfo.get("request_finish_reason");
            if (request_finish_reason != null) {
                this.mFinishReason = Integer.parseInt(request_finish_reason);
            }
            String errCode = parameterInfo.get("error_code");
            if (errCode != null) {
                this.mErrorCode = Integer.parseInt(errCode);
            }
            // Taken verbatim, and null when the key is missing. It has no getter in this class, so
            // it can only be replaced through setError.
            this.mErrorMessage = parameterInfo.get("error_message");
            String internal_error_code = parameterInfo.get("internal_error_code");
            if (internal_error_code != null) {
                this.mInternalErrorCode = Integer.parseInt(internal_error_code);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same CronetCURLResponseInfo that getCResponseInfo exposes, only typed as the
     * interface.
     */
    @Override
    public UrlResponseInfo getResponseInfo() {
        return this.mResponseInfo;
    }

    @Override
    public RequestFinishedInfo.Metrics getMetrics() {
        return this.mMetrics;
    }

    @Override
    public String getUrl() {
        return this.mUrl;
    }

    @Override
    public Collection<Object> getAnnotations() {
        return null;
    }

    @Override
    public int getFinishedReason() {
        return this.mFinishReason;
    }

    @Override
    public CronetException getException() {
        return null;
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public int getInternalErrorCode() {
        return this.mInternalErrorCode;
    }

    /**
     * Reports the monitor's current HTTP round-trip estimate at the moment of the call, not a
     * value captured when the request finished. With reporting disabled in CronetConfig2 it
     * returns 0. The three methods that follow use the same rule for their own estimates.
     */
    @Override
    public int getHttpRttMs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "127b06f960cfb2fc6a4899578e3425ba", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "127b06f960cfb2fc6a4899578e3425ba")).intValue();
        } else if (CronetConfig2.isNqeReportEnabled()) {
            return NetworkQualityMonitor.getInstance().getHttpRtt();
        } else {
            return 0;
        }
    }

    @Override
    public int getTransportRttMs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8edb359d09027c49dfa2067f49587cf3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8edb359d09027c49dfa2067f49587cf3")).intValue();
        } else if (CronetConfig2.isNqeReportEnabled()) {
            return NetworkQualityMonitor.getInstance().getTransportRtt();
        } else {
            return 0;
        }
    }

    /**
     * Throughput comes from the same shared monitor and is read live, so two calls on one instance
     * can return different values.
     */
    @Override
    public int getDownstreamThroughputKbps() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ac92144aa12b190a873f21d54008389", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ac92144aa12b190a873f21d54008389")).intValue();
        } else if (CronetConfig2.isNqeReportEnabled()) {
            return NetworkQualityMonitor.getInstance().getThroughputKbps();
        } else {
            return 0;
        }
    }

    /**
     * Returns the monitor's effective connection type code, or 0 when reporting is disabled. With
     * reporting disabled the result matches the value of an unset status.
     */
    @Override
    public int getNetStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "caf1616db82bfafa1a6ae46ca9ef06ed", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "caf1616db82bfafa1a6ae46ca9ef06ed")).intValue();
        } else if (CronetConfig2.isNqeReportEnabled()) {
            return NetworkQualityMonitor.getInstance().getEffectiveConnectionType();
        } else {
            return 0;
        }
    }

    /**
     * Returns the map reference given to the map constructor, so changes made by a holder of
     * either reference are seen by both. It is null for objects built any other way.
     */
    public Map<String, String> getExtraInfo() {
        return this.mExtraInfo;
    }

    @Override
    public int getConnectionType() {
        return 0;
    }

    /**
     * Replaces all three error fields together, overwriting anything parsed from the parameter
     * map. mFinishReason is not touched, so a caller marking a failure must ensure the finish
     * reason is consistent on its own.
     */
    public void setError(String errMessage, int errCode, int internalErrCode) {
        Object[] objArr = {errMessage, Integer.valueOf(errCode), Integer.valueOf(internalErrCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "640fa2d511bbec712671a4524bae47cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "640fa2d511bbec712671a4524bae47cf");
            return;
        }
        this.mErrorMessage = errMessage;
        this.mErrorCode = errCode;
        this.mInternalErrorCode = internalErrCode;
    }

    /**
     * Updates both this object's URL and the nested response info's URL so that the two getUrl
     * results do not diverge.
     */
    public void setUrl(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "924dba378196b795c7d7108968e3f74f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "924dba378196b795c7d7108968e3f74f");
            return;
        }
        this.mUrl = url;
        CronetCURLResponseInfo cronetCURLResponseInfo = this.mResponseInfo;
        // mResponseInfo can be null when the three-argument constructor received null, or when the
        // constructor body was skipped by a dispatch.
        if (cronetCURLResponseInfo != null) {
            cronetCURLResponseInfo.setUrl(url);
        }
    }

    /**
     * Gives the concrete metrics type so that callers can use its setters, which getMetrics hides
     * behind the interface type.
     */
    public CronetCMetricx getCMetrics() {
        return this.mMetrics;
    }

    public CronetCURLResponseInfo getCResponseInfo() {
        return this.mResponseInfo;
    }

    /**
     * UrlResponseInfo holding plain fields. They are filled either from a string parameter map or
     * by copying a UrlResponseInfoImpl, and after that they can be changed through setters. Unset
     * fields keep their Java defaults: null, 0 or false.
     */
    public static class CronetCURLResponseInfo extends UrlResponseInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean mWasCached;
        private Map<String, List<String>> mHeaders;
        private String mProtocolName;
        private String mProxyServer;
        private long mReceivedByteCount;
        private int mStatusCode;
        private String mStatusText;
        private String mUrl;
        /**
         * Comes from splitting url_chain on commas in the map constructor. The resulting list has
         * a fixed size, so callers cannot add to or remove from it.
         */
        private List<String> mUrlChain;

        /**
         * Leaves every field at its default. The outer URL constructor fills only the URL
         * afterwards.
         */
        public CronetCURLResponseInfo() {
        }

        /**
         * Reads the known keys from parameterInfo in order inside one try block. A parse failure
         * stops the reading, and every later field keeps its default. A null parameterInfo leaves
         * the object entirely at defaults, headers included.
         */
        public CronetCURLResponseInfo(Map<String, String> parameterInfo, Map<String, String> headers) {
            Object[] objArr = {parameterInfo, headers};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8d25e70fccbd242b3a3721b45b27dd5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8d25e70fccbd242b3a3721b45b27dd5");
            } else if (parameterInfo == null) {
            } else {
                try {
                    this.mUrl = parameterInfo.get("url");
                    String http_status_code = parameterInfo.get("http_status_code");
                    if (http_status_code != null) {
                        // A non-numeric http_status_code throws here, so the status text, URL
                        // chain, cache flag, protocol, byte count, proxy and headers all stay
                        // unset.
                        this.mStatusCode = Integer.parseInt(http_status_code);
                    }
                    this.mStatusText = parameterInfo.get("http_status_text");
                    String url_chain = parameterInfo.get("url_chain");
                    if (url_chain != null) {
                        this.mUrlChain = Arrays.asList(url_chain.split(","));
                    }
                    String response_was_cached = parameterInfo.get("response_was_cached");
                    boolean z = false;
                    // Only the exact lowercase string "true" counts. "TRUE", "1" or a missing key
                    // all give false.
                    if (response_was_cached != null) {
                        z = response_was_cached.equals("true");
                    }
                    this.mWasCached = z;
                    this.mProtocolName = parameterInfo.get("protocol_name");
                    String rbc = parameterInfo.get("received_byte_count");
                    if (rbc != null) {
                        // This field is separate from the metrics object's received byte count.
                        // Both read the same key from the same map, but later setters on one do
                        // not update the other.
                        this.mReceivedByteCount = Long.parseLong(rbc);
                    }
                    this.mProxyServer = parameterInfo.get("proxy_server");
                    // Runs last, so it is skipped whenever any earlier parse fails. In that case
                    // getAllHeaders returns null rather than an empty map.
                    this.mHeaders = convertToMapOfLists(headers);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        // Header values arrive joined by ";;"; split each back into a list.
        private Map<String, List<String>> convertToMapOfLists(Map<String, String> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "711ba304e457003dcc626f86893f3142", 4611686018427387904L)) {
                return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "711ba304e457003dcc626f86893f3142");
            }
            // A fresh HashMap is returned on every call. A null input yields an empty map rather
            // than null, so a missing headers argument alone does not leave mHeaders null.
            HashMap hashMap = new HashMap();
            if (map == null) {
                return hashMap;
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                // Each value must be non-null. A null value throws here, the exception reaches the
                // constructor's catch, and the header map is abandoned. String.split drops
                // trailing empty pieces, so "a;;b;;" gives [a, b].
                String[] values = entry.getValue().split(";;");
                List<String> arrayList = new ArrayList<>();
                // Each value list is a modifiable ArrayList, unlike the fixed-size list used for
                // the URL chain.
                Collections.addAll(arrayList, values);
                hashMap.put(key, arrayList);
            }
            return hashMap;
        }

        /**
         * Copies each value from an existing UrlResponseInfoImpl by calling its getters in order.
         * If a getter throws, the fields after it keep their defaults. The URL chain and header
         * map are stored as the references those getters return.
         */
        public CronetCURLResponseInfo(UrlResponseInfoImpl cronetCallback) {
            Object[] objArr = {cronetCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03e35c1e89c25c8fa9a3fd57325d7fad", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03e35c1e89c25c8fa9a3fd57325d7fad");
            } else if (cronetCallback == null) {
            } else {
                try {
                    this.mUrl = cronetCallback.getUrl();
                    this.mStatusCode = cronetCallback.getHttpStatusCode();
                    this.mStatusText = cronetCallback.getHttpStatusText();
                    this.mUrlChain = cronetCallback.getUrlChain();
                    this.mWasCached = cronetCallback.wasCached();
                    this.mProtocolName = cronetCallback.getNegotiatedProtocol();
                    this.mReceivedByteCount = cronetCallback.getReceivedByteCount();
                    this.mProxyServer = cronetCallback.getProxyServer();
                    this.mHeaders = cronetCallback.getAllHeaders();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        @Override // org.chromium.meituan.net.UrlResponseInfo
        public String getUrl() {
            return this.mUrl;
        }

        @Override // org.chromium.meituan.net.UrlResponseInfo
        public List<String> getUrlChain() {
            return this.mUrlChain;
        }

        @Override // org.chromium.meituan.net.UrlResponseInfo
        public int getHttpStatusCode() {
            return this.mStatusCode;
        }

        @Override // org.chromium.meituan.net.UrlResponseInfo
        public String getHttpStatusText() {
            return this.mStatusText;
        }

        @Override // org.chromium.meituan.net.UrlResponseInfo
        public List<Map.Entry<String, String>> getAllHeadersAsList() {
            return null;
        }

        /**
         * Returns null when the map constructor failed before its last step, or when the object
         * was built without parameters or with a null source.
         */
        @Override // org.chromium.meituan.net.UrlResponseInfo
        public Map<String, List<String>> getAllHeaders() {
            return this.mHeaders;
        }

        @Override // org.chromium.meituan.net.UrlResponseInfo
        public boolean wasCached() {
            return this.mWasCached;
        }

        @Override // org.chromium.meituan.net.UrlResponseInfo
        public String getNegotiatedProtocol() {
            return this.mProtocolName;
        }

        @Override // org.chromium.meituan.net.UrlResponseInfo
        public String getProxyServer() {
            return this.mProxyServer;
        }

        @Override // org.chromium.meituan.net.UrlResponseInfo
        public long getReceivedByteCount() {
            return this.mReceivedByteCount;
        }

        /**
         * Replaces the chain reference outright. A list given here is stored as is, with no
         * copying.
         */
        public void setUrlChain(List<String> urlChain) {
            this.mUrlChain = urlChain;
        }

        /**
         * Called by the outer class's constructor and setUrl so that this URL matches the outer
         * one.
         */
        public void setUrl(String url) {
            this.mUrl = url;
        }

        public void setWasCached(boolean wasCached) {
            this.mWasCached = wasCached;
        }

        public void setStatusCode(int statusCode) {
            this.mStatusCode = statusCode;
        }

        public void setHeaders(Map<String, List<String>> headers) {
            this.mHeaders = headers;
        }

        public void setProtocolName(String name) {
            this.mProtocolName = name;
        }

        public void setProxyServer(String proxy) {
            this.mProxyServer = proxy;
        }

        public void setStatusText(String text) {
            this.mStatusText = text;
        }
    }

    /**
     * Metrics whose timestamps, counters and connection details come either from a string map of
     * reported parameters or from a NativeRequest.RequestSpec. Time to first byte and total time
     * are derived from the timestamps when they are not already positive, and each value is cached
     * once it has been computed.
     */
    public static class CronetCMetricx extends RequestFinishedInfo.Metrics {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mAlternateProtocolUsage;
        private int mConnectionFailedNum;
        private int mConnectionTryNum;
        private Date mConnectEndDate;
        private Date mConnectStartDate;
        private int mDnsLookupType;
        private List<String> mDnsIpList;
        private Date mDNSEndDate;
        private Date mDNSStartDate;
        private Date mPushEndDate;
        private Date mPushStartDate;
        private long mReceivedByteCount;
        private Date mRequestEndDate;
        private int mRequestSentTimes;
        private Date mRequestStartDate;
        private int mRequestStep;
        private Date mResponseStartDate;
        private Date mSendingEndDate;
        private Date mSendingStartDate;
        private long mSentByteCount;
        private Date mSSLEndDate;
        private Date mSSLStartDate;
        private boolean mSocketReused;
        private int mSuccessConnectionIndex;
        private int mTlsVersion;
        /**
         * Boxed so that the lazy getters can tell "not set" (null) from "not yet computed" (0 or
         * less). Every constructor sets it to 0 before doing anything else.
         */
        private Long mTotalTimeMs;
        private Long mTtfbMs;
        private boolean mUseComplexConnect;
        /**
         * Holds the raw zero_rtt code. getZeroRtt treats only the value 2 as true, while
         * getQuicEarlyDataReason returns the raw code.
         */
        private int mZeroRtt;
        private String mRemoteIp;
        private int mProtocolType;
        private int mOcspRes;
        private boolean mEnable0Rtt;
        private int mTlsHandshakeType;
        private String mHostName;
        private String mRetryInfo;

        /**
         * Parses the string map field by field inside one try block. Missing keys leave their
         * defaults, but a malformed number stops all later assignments. Key spelling is mixed,
         * snake_case for the earlier keys and camelCase from requestSentTimes on, so the map must
         * use each key exactly as written.
         */
        public CronetCMetricx(Map<String, String> parameterInfo) {
            Object[] objArr = {parameterInfo};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9ed0bb8fe83d66d8167b105335605e8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9ed0bb8fe83d66d8167b105335605e8");
                return;
            }
            // Defaults are set before the null check so that a null map still gives 0 rather than
            // null for the boxed timing fields and the byte counts.
            this.mTtfbMs = 0L;
            this.mTotalTimeMs = 0L;
            this.mZeroRtt = 0;
            this.mReceivedByteCount = 0L;
            this.mSentByteCount = 0L;
            if (parameterInfo == null) {
                return;
            }
            // The order matters on failure. For example, a non-numeric zero_rtt stops parsing
            // before the connection counts and the DNS list. getDnsIpList then returns null
            // instead of an empty list.
            try {
                // All thirteen timestamps are parsed before any numeric field. A bad counter
                // therefore never costs the timing data.
                this.mRequestStartDate = CronetUtils.parseTimestamp(parameterInfo.get("request_start"));
                this.mDNSStartDate = CronetUtils.parseTimestamp(parameterInfo.get("dns_start"));
                this.mDNSEndDate = CronetUtils.parseTimestamp(parameterInfo.get("dns_end"));
                this.mConnectStartDate = CronetUtils.parseTimestamp(parameterInfo.get("connect_start"));
                this.mConnectEndDate = CronetUtils.parseTimestamp(parameterInfo.get("connect_end"));
                this.mSSLStartDate = CronetUtils.parseTimestamp(parameterInfo.get("ssl_start"));
                this.mSSLEndDate = CronetUtils.parseTimestamp(parameterInfo.get("ssl_end"));
                this.mSendingStartDate = CronetUtils.parseTimestamp(parameterInfo.get("sending_start"));
                this.mSendingEndDate = CronetUtils.parseTimestamp(parameterInfo.get("sending_end"));
                this.mPushStartDate = CronetUtils.parseTimestamp(parameterInfo.get("push_start"));
                this.mPushEndDate = CronetUtils.parseTimestamp(parameterInfo.get("push_end"));
                this.mResponseStartDate = CronetUtils.parseTimestamp(parameterInfo.get("response_start"));
                this.mRequestEndDate = CronetUtils.parseTimestamp(parameterInfo.get("request_end"));
                String socket_reused = parameterInfo.get("socket_reused");
                boolean z = false;
                // As elsewhere in this class, only the exact lowercase "true" sets the flag.
                if (socket_reused != null) {
                    z = socket_reused.equals("true");
                }
                this.mSocketReused = z;
                // Both strings are read before either is parsed. A bad sent count throws before
                // the received count is assigned, so both stay 0.
                String sbc = parameterInfo.get("sent_byte_count");
                String rbc = parameterInfo.get("received_byte_count");
                if (sbc != null) {
                    this.mSentByteCount = Long.parseLong(sbc);
                }
                if (rbc != null) {
                    this.mReceivedByteCount = Long.parseLong(rbc);
                }
                this.mRemoteIp = parameterInfo.get("remote_ip");
                // Computed here only when both timestamps parsed. Otherwise it stays 0, and
                // getTtfbMs will try again from whatever dates are present when it is first
                // called.
                Date date = this.mResponseStartDate;
                if (date != null && this.mRequestStartDate != null) {
                    this.mTtfbMs = CronetUtils.elapsedMillis(this.mRequestStartDate, date);
                }
                // Same rule as above, applied to the total time from request start to request end.
                Date date2 = this.mRequestStartDate;
                if (date2 != null && this.mRequestEndDate != null) {
                    this.mTotalTimeMs = CronetUtils.elapsedMillis(date2, this.mRequestEndDate);
                }
                String zero_rtt = parameterInfo.get("zero_rtt");
                if (zero_rtt != null) {
                    // Stored as is. For example, "1" gives getQuicEarlyDataReason 1 but getZeroRtt
                    // false, since only 2 counts as zero RTT.
                    this.mZeroRtt = Integer.parseInt(zero_rtt);
                }
                String aup = parameterInfo.get("alternate_protocol_usage");
                if (aup != null) {
                    this.mAlternateProtocolUsage = Integer.parseInt(aup);
                }
                String ucc = parameterInfo.get("use_complex_connect");
                // A missing key and any value other than "true" both give false, the same result
                // the explicit null check gives for the other flags.
                this.mUseComplexConnect = ucc != null && ucc.equals("true");
                String ctn = parameterInfo.get("connection_try_num");
                if (ctn != null) {
                    this.mConnectionTryNum = Integer.parseInt(ctn);
                }
                String cfn = parameterInfo.get("connection_failed_num");
                if (cfn != null) {
                    this.mConnectionFailedNum = Integer.parseInt(cfn);
                }
                String rst = parameterInfo.get("requestSentTimes");
                if (rst != null) {
                    this.mRequestSentTimes = Integer.parseInt(rst);
                }
                String sci = parameterInfo.get("success_connection_index");
                if (sci != null) {
                    this.mSuccessConnectionIndex = Integer.parseInt(sci);
                }
                String rs = parameterInfo.get("requestStep");
                if (rs != null) {
                    this.mRequestStep = Integer.parseInt(rs);
                }
                String pt = parameterInfo.get("protocolType");
                if (pt != null) {
                    this.mProtocolType = Integer.parseInt(pt);
                }
                String tv = parameterInfo.get("tlsVersion");
                if (tv != null) {
                    this.mTlsVersion = Integer.parseInt(tv);
                }
                String or = parameterInfo.get("ocspRes");
                if (or != null) {
                    this.mOcspRes = Integer.parseInt(or);
                }
                String dt = parameterInfo.get("dnsType");
                if (dt != null) {
                    this.mDnsLookupType = Integer.parseInt(dt);
                }
                // Unlike the other flags, this field is assigned only when the key is present. A
                // missing key leaves the default false.
                String aar = parameterInfo.get("enable0Rtt");
                if (aar != null) {
                    this.mEnable0Rtt = aar.equals("true");
                }
                String tht = parameterInfo.get("tlsHandshakeType");
                if (tht != null) {
                    this.mTlsHandshakeType = Integer.parseInt(tht);
                }
                this.mHostName = parameterInfo.get("hostName");
                String sDnsIpList = parameterInfo.get("dnsIpList");
                if (sDnsIpList != null && !TextUtils.isEmpty(sDnsIpList)) {
                    this.mDnsIpList = Arrays.asList(sDnsIpList.split("&"));
                } else {
                    this.mDnsIpList = new ArrayList();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies typed values straight from a RequestSpec, so nothing here parses strings. The
         * timing totals are taken from the spec rather than computed from its dates.
         */
        @SuppressLint({"VisibleForTests"})
        public CronetCMetricx(NativeRequest.RequestSpec requestSpec) {
            Object[] objArr = {requestSpec};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdda38261e6bcb45b22677fbeb72f7d7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bdda38261e6bcb45b22677fbeb72f7d7");
                return;
            }
            // Same defaults as the map constructor, so a null spec yields zeros for the boxed and
            // byte-count fields.
            this.mTtfbMs = 0L;
            this.mTotalTimeMs = 0L;
            this.mZeroRtt = 0;
            this.mReceivedByteCount = 0L;
            this.mSentByteCount = 0L;
            if (requestSpec == null) {
                return;
            }
            try {
                this.mRequestStartDate = requestSpec.getRequestStart();
                this.mDNSStartDate = requestSpec.getDnsStart();
                this.mDNSEndDate = requestSpec.getDnsEnd();
                this.mConnectStartDate = requestSpec.getConnectStart();
                this.mConnectEndDate = requestSpec.getConnectEnd();
                this.mSSLStartDate = requestSpec.getSslStart();
                this.mSSLEndDate = requestSpec.getSslEnd();
                this.mSendingStartDate = requestSpec.getSendingStart();
                this.mSendingEndDate = requestSpec.getSendingEnd();
                this.mPushStartDate = requestSpec.getPushStart();
                this.mPushEndDate = requestSpec.getPushEnd();
                this.mResponseStartDate = requestSpec.getResponseStart();
                this.mRequestEndDate = requestSpec.getRequestEnd();
                this.mSocketReused = requestSpec.getSocketReused();
                // Null byte counts from the spec become 0, which keeps the primitive fields valid.
                this.mSentByteCount = requestSpec.getSentByteCount() != null ? requestSpec.getSentByteCount().longValue() : 0L;
                this.mReceivedByteCount = requestSpec.getReceivedByteCount() != null ? requestSpec.getReceivedByteCount().longValue() : 0L;
                this.mRemoteIp = requestSpec.getRemoteIp();
                // The totals are copied even when they are 0. The lazy getters can still derive
                // them from the dates later.
                this.mTtfbMs = requestSpec.getTtfbMs();
                this.mTotalTimeMs = requestSpec.getTotalTimeMs();
                // 2 marks a zero-RTT request, see getZeroRtt()
                this.mZeroRtt = requestSpec.getZeroRtt() ? 2 : 0;
                this.mAlternateProtocolUsage = requestSpec.getAlternateProtocolUsage();
                this.mUseComplexConnect = requestSpec.getUseComplexConnect();
                this.mConnectionTryNum = requestSpec.getConnectionTryNum();
                this.mConnectionFailedNum = requestSpec.getConnectionFailedNum();
                this.mRequestSentTimes = requestSpec.getRequestSentTimes();
                this.mSuccessConnectionIndex = requestSpec.getSuccessConnectionIndex();
                this.mRequestStep = requestSpec.getRequestStep();
                this.mProtocolType = requestSpec.getProtocolType();
                this.mTlsVersion = requestSpec.getTlsVersion();
                this.mOcspRes = requestSpec.getOcspRes();
                this.mDnsLookupType = requestSpec.getDnsLookupType();
                this.mEnable0Rtt = requestSpec.getEnable0Rtt();
                this.mTlsHandshakeType = requestSpec.getTlsHandshakeType();
                this.mHostName = requestSpec.getHostName();
                // Stored as the spec's own list reference. Unlike the map constructor, no
                // empty-list replacement is made.
                this.mDnsIpList = requestSpec.getDnsIpList();
                this.mRetryInfo = requestSpec.getRetryInfo();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Defaults only. The outer URL constructor uses this, and the dates are expected to arrive
         * later through the setters.
         */
        public CronetCMetricx() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b85a7be64a63ed91ee0e86fe687bd17f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b85a7be64a63ed91ee0e86fe687bd17f");
                return;
            }
            this.mTtfbMs = 0L;
            this.mTotalTimeMs = 0L;
            this.mZeroRtt = 0;
            this.mReceivedByteCount = 0L;
            this.mSentByteCount = 0L;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getRequestStart() {
            return this.mRequestStartDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getDnsStart() {
            return this.mDNSStartDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getDnsEnd() {
            return this.mDNSEndDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getConnectStart() {
            return this.mConnectStartDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getConnectEnd() {
            return this.mConnectEndDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getSslStart() {
            return this.mSSLStartDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getSslEnd() {
            return this.mSSLEndDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getSendingStart() {
            return this.mSendingStartDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getSendingEnd() {
            return this.mSendingEndDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getPushStart() {
            return this.mPushStartDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getPushEnd() {
            return this.mPushEndDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getResponseStart() {
            return this.mResponseStartDate;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Date getRequestEnd() {
            return this.mRequestEndDate;
        }

        /**
         * Returns the stored value when it is positive. When it is 0 or less and both the
         * request-start and response-start dates are set, it computes the elapsed time once and
         * caches it. For example, after the no-arg constructor and both setters, the first call
         * computes the value and later calls return the cached number.
         */
        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Long getTtfbMs() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fcd9afa18ba8dc40b42a4a5a4816e65", 4611686018427387904L)) {
                return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fcd9afa18ba8dc40b42a4a5a4816e65");
            }
            Long l = this.mTtfbMs;
            // A null value is returned unchanged and never recomputed. Once a positive value is
            // cached, later changes to the dates are not reflected.
            if (l != null && l.longValue() <= 0) {
                Date date = this.mResponseStartDate;
                if (date != null) {
                    Date date2 = this.mRequestStartDate;
                    if (date2 != null) {
                        this.mTtfbMs = Long.valueOf(CronetUtils.elapsedMillis(date2, date));
                    }
                }
            }
            return this.mTtfbMs;
        }

        /**
         * Follows the same rule as getTtfbMs, using the request-start and request-end dates. After
         * setRequestEnd changes a date, a cached positive total keeps its old value.
         */
        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Long getTotalTimeMs() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e33daa2ae3019cd3751682ae469d8db", 4611686018427387904L)) {
                return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e33daa2ae3019cd3751682ae469d8db");
            }
            Long l = this.mTotalTimeMs;
            if (l != null && l.longValue() <= 0) {
                Date date = this.mRequestStartDate;
                if (date != null) {
                    Date date2 = this.mRequestEndDate;
                    if (date2 != null) {
                        this.mTotalTimeMs = Long.valueOf(CronetUtils.elapsedMillis(date, date2));
                    }
                }
            }
            return this.mTotalTimeMs;
        }

        /**
         * Returns the raw zero_rtt code, which is 0 by default, 2 or 0 from a RequestSpec, and any
         * parsed integer from a map.
         */
        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getQuicEarlyDataReason() {
            return this.mZeroRtt;
        }

        /**
         * Boxes the primitive field, so the result is never null. It is 0 when nothing was
         * reported.
         */
        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Long getSentByteCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d15f1e72d96e17f2830962c043673e90", 4611686018427387904L) ? (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d15f1e72d96e17f2830962c043673e90") : Long.valueOf(this.mSentByteCount);
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public Long getReceivedByteCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "593257faadceeabe7f77ad300054d6a2", 4611686018427387904L) ? (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "593257faadceeabe7f77ad300054d6a2") : Long.valueOf(this.mReceivedByteCount);
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public String getRemoteIp() {
            return this.mRemoteIp;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getAlternateProtocolUsage() {
            return this.mAlternateProtocolUsage;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public boolean getUseComplexConnect() {
            return this.mUseComplexConnect;
        }

        /**
         * True only for the code 2. This matches how the RequestSpec constructor encodes a
         * zero-RTT request.
         */
        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public boolean getZeroRtt() {
            return this.mZeroRtt == 2;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public boolean getSocketReused() {
            return this.mSocketReused;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getConnectionTryNum() {
            return this.mConnectionTryNum;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getConnectionFailedNum() {
            return this.mConnectionFailedNum;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getRequestSentTimes() {
            return this.mRequestSentTimes;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getSuccessConnectionIndex() {
            return this.mSuccessConnectionIndex;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getRequestStep() {
            return this.mRequestStep;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getProtocolType() {
            return this.mProtocolType;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getTlsVersion() {
            return this.mTlsVersion;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getOcspRes() {
            return this.mOcspRes;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getDnsLookupType() {
            return this.mDnsLookupType;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public boolean getEnable0Rtt() {
            return this.mEnable0Rtt;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public int getTlsHandshakeType() {
            return this.mTlsHandshakeType;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public String getHostName() {
            return this.mHostName;
        }

        /**
         * Can be null if map parsing failed before the list was set, or if the spec provided none.
         * Otherwise it is the fixed-size or empty list built at construction.
         */
        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public List<String> getDnsIpList() {
            return this.mDnsIpList;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public boolean getTimeoutEnable() {
            return false;
        }

        @Override // org.chromium.meituan.net.RequestFinishedInfo.Metrics
        public String getRetryInfo() {
            return this.mRetryInfo;
        }

        /**
         * Changes only the metrics count. The response info's own received byte count field is
         * independent and has no setter.
         */
        public void setReceivedByteCount(long byteCount) {
            Object[] objArr = {new Long(byteCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6322b1c5792c024bc9c2fbe3641209a2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6322b1c5792c024bc9c2fbe3641209a2");
            } else {
                this.mReceivedByteCount = byteCount;
            }
        }

        /**
         * Offered to PatchProxy first like the other setters that have a dispatch. Otherwise it
         * overwrites the value from construction.
         */
        public void setSentByteCount(long byteCount) {
            Object[] objArr = {new Long(byteCount)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5647d8ede4fc80123f6f9f3bef0188df", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5647d8ede4fc80123f6f9f3bef0188df");
            } else {
                this.mSentByteCount = byteCount;
            }
        }

        /**
         * Plain setters like this one overwrite construction values directly, with no dispatch
         * check.
         */
        public void setSocketReused(boolean reused) {
            this.mSocketReused = reused;
        }

        public void setRemoteIp(String remoteIp) {
            this.mRemoteIp = remoteIp;
        }

        /**
         * Retry info is set only from a RequestSpec or through this setter. The map constructor
         * never reads it.
         */
        public void setRetryInfo(String retryInfo) {
            this.mRetryInfo = retryInfo;
        }

        /**
         * The request-start date feeds both lazy totals. Set it before the first getTtfbMs or
         * getTotalTimeMs call, or it has no effect on a value already cached as positive.
         */
        public void setRequestStart(Date requestStart) {
            this.mRequestStartDate = requestStart;
        }

        public void setDNSStart(Date dNSStart) {
            this.mDNSStartDate = dNSStart;
        }

        public void setDNSEnd(Date dNSEnd) {
            this.mDNSEndDate = dNSEnd;
        }

        public void setConnectStart(Date connectStart) {
            this.mConnectStartDate = connectStart;
        }

        public void setConnectEnd(Date connectEnd) {
            this.mConnectEndDate = connectEnd;
        }

        public void setSSLStart(Date sSLStart) {
            this.mSSLStartDate = sSLStart;
        }

        public void setSSLEnd(Date sSLEnd) {
            this.mSSLEndDate = sSLEnd;
        }

        public void setSendingStart(Date sendingStart) {
            this.mSendingStartDate = sendingStart;
        }

        public void setSendingEnd(Date sendingEnd) {
            this.mSendingEndDate = sendingEnd;
        }

        public void setPushStart(Date pushStart) {
            this.mPushStartDate = pushStart;
        }

        public void setPushEnd(Date pushEnd) {
            this.mPushEndDate = pushEnd;
        }

        /**
         * The response-start date is the end point for time to first byte. It has no effect after
         * getTtfbMs has already cached a positive value.
         */
        public void setResponseStart(Date responseStart) {
            this.mResponseStartDate = responseStart;
        }

        /**
         * The request-end date is the end point for total time, under the same caching rule as the
         * other dates used by the lazy getters.
         */
        public void setRequestEnd(Date requestEnd) {
            this.mRequestEndDate = requestEnd;
        }
    }
}
