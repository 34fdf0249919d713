/*
 * Turns a finished request's RequestRecord into reporting data: timing spans go into a JSONObject,
 * and connection, DNS, TLS, proxy and protocol details go into two maps the caller supplies.
 * reportMetrics looks up a MetricsRecord in the static metricsCache by the record's URL string. It
 * writes timing into that record's "metricx_detail" JSONObject and details into its
 * "metricx_extra" map and the nested "cronet_extra" map, then drops the cache entry. reportLog
 * sends free-form messages through Babel, gated by shouldSample. Every method first asks
 * PatchProxy.isSupport and, when it answers true, hands the call to PatchProxy.accessDispatch
 * instead of running its own body.
 */
package com.meituan.cronet.report;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.cronet.config.CronetConfig2;
import com.meituan.cronet.nativec.CronetCRequestFinishInfo;
import com.meituan.cronet.util.CronetLog;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.metrics.util.MetricsRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.chromium.meituan.net.l;
import org.chromium.meituan.net.t;
import org.chromium.meituan.net.y;
import org.json.JSONException;
import org.json.JSONObject;

public class CronetReporter {

    /**
     * Handed to PatchProxy.isSupport and PatchProxy.accessDispatch at the top of every method in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Pending MetricsRecord entries keyed by URL string; reportMetrics removes an entry after
     * filling it, so a second call for the same URL finds nothing unless the entry is added again.
     */
    private static final ConcurrentHashMap<String, MetricsRecord> metricsCache = new ConcurrentHashMap<>();

    private static final Random random = new Random();

    /**
     * build the timing detail json for the given record
     *
     * @return json object
     */
    public static JSONObject buildDetailJson(RequestRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, null,
                changeQuickRedirect, true, "926e92253416a2681f023bef8c100130", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{record}, null,
                    changeQuickRedirect, true, "926e92253416a2681f023bef8c100130");
        }
        // On this path a null record yields an empty object rather than null, so callers can add
        // keys without a null check.
        final JSONObject jsonObject = new JSONObject();
        if (record != null) {
            fillTimingDetail(jsonObject, record);
        }
        return jsonObject;
    }

    public static void reportLog(String cronetKey, Object... message) {
        if (PatchProxy.isSupport(new Object[]{cronetKey, message}, null,
                changeQuickRedirect, true, "8908177253cdc01ad2536c2b0387806c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cronetKey, message}, null,
                    changeQuickRedirect, true, "8908177253cdc01ad2536c2b0387806c");
            return;
        }
        if (!shouldSample()) {
            return;
        }
        // A new map per call carries cronet_key; ConcurrentHashMap rejects null values, so a null
        // cronetKey makes put throw NullPointerException.
        ConcurrentHashMap<String, Object> optionalString2 = new ConcurrentHashMap<>();
        optionalString2.put("cronet_key", cronetKey);

        // The message parts are joined by CronetLog.buildLogMessage, the same formatter used for
        // local logs.
        Babel.logRT(new Log.Builder(CronetLog.buildLogMessage(message).toString())
                .optional(optionalString2)
                .tag("cronet_tag")
                .reportChannel("babel-general")
                .lv4LocalStatus(true)
                .newLogStatus(true)
                .build());
    }

    /**
     * refine metrics data collected by cronet callback
     */
    public static void fillReportMaps(
            Map<String, Object> detailInfo, Map<String, Object> cronetInfo, RequestRecord record) {

        if (PatchProxy.isSupport(new Object[]{detailInfo, cronetInfo, record}, null,
                changeQuickRedirect, true, "fc418ccf511a2571e4b490b9eb0b1137", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detailInfo, cronetInfo, record}, null,
                    changeQuickRedirect, true, "fc418ccf511a2571e4b490b9eb0b1137");
            return;
        }
        // detailInfo gets request-level facts such as scheme, host, ip, proxy, redirects, DNS and
        // TLS, while cronetInfo gets status, RTTs, throughput, protocol and QUIC values; a null
        // record, URL, request, response info or metrics object only skips its group of keys, so
        // the maps can come back partly filled.
        if (record != null) {
            final URL url = record.getUrl();
            if (url != null) {
                detailInfo.put("scheme", url.getProtocol());
                detailInfo.put("host", url.getHost());
            }

            final t request = record.getRequest();
            if (request != null) {
                cronetInfo.put("status", request.getFinishedReason());

                // internal_error_code is written only for a CronetCRequestFinishInfo with a
                // non-zero code, or otherwise when the exception is an l, in which case the value
                // of a() is stored even if it is 0.
                if (request instanceof CronetCRequestFinishInfo) {
                    final CronetCRequestFinishInfo cRequest = (CronetCRequestFinishInfo) request;
                    final int internalErrorCode = cRequest.getInternalErrorCode();
                    if (internalErrorCode != 0) {
                        detailInfo.put("internal_error_code", internalErrorCode);
                    }

                } else if (request.getException() != null && request.getException() instanceof l) {
                    final l exception = (l) request.getException();
                    final int internalErrorCode = exception.a();
                    detailInfo.put("internal_error_code", internalErrorCode);
                }
                // raw information from chromium
                cronetInfo.put("netStatus", request.getNetStatus());
                cronetInfo.put("netStatusUptTime", System.currentTimeMillis());
                cronetInfo.put("httpRtt", request.getHttpRttMs());
                cronetInfo.put("tcpRtt", request.getTransportRttMs());
                cronetInfo.put("throughPut", request.getDownstreamThroughputKbps());

                final y responseInfo = request.getResponseInfo();
                if (responseInfo != null) { // raw debug information
                    // A proxy string of exactly ":0" is treated as no proxy and left out.
                    if (responseInfo.getProxyServer() != null && !":0".equals(responseInfo.getProxyServer()))
                        detailInfo.put("proxy", responseInfo.getProxyServer());
                    // More than one URL in the chain means at least one redirect; only the first
                    // five entries are kept, e.g. a chain of 7 reports entries 0 to 4.
                    if (responseInfo.getUrlChain() != null && responseInfo.getUrlChain().size() > 1) {
                        detailInfo.put("redirect", true);
                        detailInfo.put("urlChain",
                                responseInfo.getUrlChain().subList(0,
                                        Math.min(responseInfo.getUrlChain().size(), 5)));
                    }
                    detailInfo.put("cached", responseInfo.wasCached());

                    if (responseInfo.getNegotiatedProtocol() != null) {
                        cronetInfo.put("actual_protocol", responseInfo.getNegotiatedProtocol());
                    }
                }

                final t.b_2 metrics = request.getMetrics();
                if (metrics != null) {
                    cronetInfo.put("requestStep", metrics.getRequestStep());
                    if (!TextUtils.isEmpty(metrics.getRemoteIp())) {
                        detailInfo.put("ip", metrics.getRemoteIp());
                    }
                    if (metrics.getDnsLookupType() < 5) {
                        detailInfo.put("dns_type", metrics.getDnsLookupType());
                    }

                    final List<String> ipList = metrics.getDnsIpList();
                    if (ipList != null && !ipList.isEmpty()) {
                        detailInfo.put("ipList", ipList);
                    }
                    detailInfo.put("connectTryNum", metrics.getConnectionTryNum());
                    detailInfo.put("connectFailedNum", metrics.getConnectionFailedNum());
                    cronetInfo.put("complexConnect", CronetConfig2.isH2Enabled());
                    cronetInfo.put("successConnectionIndex", metrics.getSuccessConnectionIndex());

                    // Zero or negative TLS versions are omitted; e.g. 5 becomes "TLSv1.2" and an
                    // unmapped 9 becomes "unknown".
                    if (metrics.getTlsVersion() > 0)
                        detailInfo.put("tlsVersion", CronetUtils.getTlsVersionName(metrics.getTlsVersion()));

                    // quic_switch is always written as 1 or 0, but the three fields below appear
                    // only when isCronetEnabled() is true, so readers must treat them as optional.
                    cronetInfo.put("quic_switch", CronetConfig2.isCronetEnabled() ? 1 : 0);
                    if (CronetConfig2.isCronetEnabled()) {
                        cronetInfo.put("is_zero_rtt", metrics.getZeroRtt());
                        cronetInfo.put("quic_early_data_reason", metrics.getQuicEarlyDataReason());
                        cronetInfo.put("alt_usage", metrics.getAlternateProtocolUsage());
                    }
                }
            }
        }
    }

    /**
     * fill timing with key points collected by cronet callbacks
     */
    private static void fillTimingDetail(JSONObject timing, RequestRecord record) {
        if (PatchProxy.isSupport(new Object[]{timing, record}, null,
                changeQuickRedirect, true, "f4866e3b224480881280ef75ab2ee02a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timing, record}, null,
                    changeQuickRedirect, true, "f4866e3b224480881280ef75ab2ee02a");
            return;
        }
        if (record != null) {
            final t requestFinishInfo = record.getRequest();
            if (requestFinishInfo != null)
                try {
                    final y responseInfo = requestFinishInfo.getResponseInfo();
                    if (responseInfo != null) {
                        // Normalizing reports any h3 or QUIC variant as quic and "unknown" as
                        // http/1.1.
                        timing.put("protocol", CronetUtils.normalizeProtocol(responseInfo.getNegotiatedProtocol()));
                    }
                    final t.b_2 metrics = requestFinishInfo.getMetrics();
                    if (metrics != null) {
                        // Each span is end minus start via elapsedMillis, e.g. DNS start 1000 ms
                        // and end 1045 ms give dns_time 45; a missing start or end gives -1.
                        timing.put("dns_time", CronetUtils.elapsedMillis(metrics.getDnsStart(), metrics.getDnsEnd()));
                        timing.put("conn_time",
                                CronetUtils.elapsedMillis(metrics.getConnectStart(), metrics.getConnectEnd()));
                        timing.put("tls_time", CronetUtils.elapsedMillis(metrics.getSslStart(), metrics.getSslEnd()));
                        timing.put("request_time",
                                CronetUtils.elapsedMillis(metrics.getSendingStart(), metrics.getSendingEnd()));
                        timing.put("response_time",
                                CronetUtils.elapsedMillis(metrics.getResponseStart(), metrics.getRequestEnd()));
                        timing.put("ttfb_time", metrics.getTtfbMs());

                        timing.put("reuse", metrics.getSocketReused());
                    }
                } catch (JSONException e) {
                    // Keys put before the failing one stay in timing; the error only reaches the
                    // debug log.
                    CronetLog.logDebug(e);
                }
        }
    }

    /**
     * sample to reduce metrics amount
     */
    public static boolean shouldSample() {
        if (PatchProxy.isSupport(new Object[0], null,
                changeQuickRedirect, true, "a2407fd523d6d8b5d775e6433d7bf047", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null,
                    changeQuickRedirect, true, "a2407fd523d6d8b5d775e6433d7bf047");
        }
        // Starts false so that a Throwable from the config read, swallowed below, leaves the call
        // unsampled.
        boolean shouldSample = false;
        try {
            // The configured number acts as a rate per 10000: with 150, nextInt(10000) gives
            // 0..9999 and about 1.5% of calls pass; 0 or less never passes, 10000 or more always
            // does.
            final int sampleNum = CronetConfig2.getConnectionLimit();
            shouldSample = random.nextInt(10000) < sampleNum;
        } catch (Throwable ignored) {
        }
        return shouldSample;
    }

    public static void reportMetrics(RequestRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, null,
                changeQuickRedirect, true, "374c87c8a06d61611f3b2bfc69739d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{record}, null,
                    changeQuickRedirect, true, "374c87c8a06d61611f3b2bfc69739d26");
            return;
        }
        if (record != null) {
            try {
                // The URL string is both lookup and removal key, so requests to the same URL share
                // one entry; a null URL throws here and lands in the catch below.
                if (metricsCache.containsKey(record.getUrl().toString())) {
                    final MetricsRecord metricxRecord =
                            metricsCache.get(record.getUrl().toString());
                    if (metricxRecord != null) {

                        final Map<String, Object> recordMap = metricxRecord.getData();
                        // A value of the wrong type in metricx_detail, metricx_extra or
                        // cronet_extra throws ClassCastException, caught below, which skips the
                        // remove.
                        final JSONObject timing = (JSONObject) recordMap.get("metricx_detail");
                        if (timing != null) {
                            fillTimingDetail(timing, record);
                        }
                        final Map metricxExtra = (Map) recordMap.get("metricx_extra");
                        if (metricxExtra != null) {
                            final Map cronetExtra = (Map) metricxExtra.get("cronet_extra");
                            if (cronetExtra != null) {
                                // metricx_extra itself acts as detailInfo, so request details land
                                // beside cronet_extra rather than inside it.
                                fillReportMaps(metricxExtra, cronetExtra, record);
                            }
                        }
                    }
                    metricsCache.remove(record.getUrl().toString());
                }

            } catch (Throwable e) {
                CronetLog.logDebug(e);
            }
        }
    }
}
