/*
 * Supplies the network control service with values from NetTunnelConfig and PageControlTracker.
 * queryStats builds a map of the control features that are switched on. handleRequest turns a
 * response into a status code string, using NetLog for the default, brotli and body-decoding
 * results. The other overrides each return one NetTunnelConfig value directly, and errors inside
 * the two main methods are swallowed rather than thrown.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.app.Application;
import android.text.TextUtils;

import com.sankuai.meituan.common.net.request.NetControllerCenterService;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.kernel.net.controller.PageControlTracker;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.kernel.net.utils.NetLog;
import com.sankuai.meituan.retrofit2.ContentType2;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class NetControllerCenterImpl extends NetControllerCenterService {
    @Override
    public Map<String, Object> queryStats(String businessName, long periodMillis, long count) {
        // Without an application the tracker can't be reached, so null is returned instead of an
        // empty map; the three parameters are not used.
        Application app = NetContext.getApplication();
        if (app == null) {
            return null;
        }

        Map<String, Object> resultMap = new HashMap<>();
        // Entries added before a throw stay in the map, so a failure part way through returns a
        // partial result.
        try {
            // Tracker values are added only when reporting of control status is on, and each call
            // goes to the same process-wide tracker.
            if (NetTunnelConfig.isColorReportControlStatus()) {
                resultMap.put("lastEnterPageControlTime", PageControlTracker.getInstance(app).getLastEnterTime());
                resultMap.put("lastLeavePageControlTime", PageControlTracker.getInstance(app).getLastLeaveTime());
                resultMap.put("inControl", PageControlTracker.getInstance(app).isInControl());
                resultMap.put("enterPageControlTimes", PageControlTracker.getInstance(app).getEnterCount());
            }
            if (NetTunnelConfig.isShortLinkEnabled()) {
                NetTunnelConfig.ShortLinkConfig config = NetTunnelConfig.getShortLinkConfig();
                if (config != null) {
                    Map<String, Integer> controls = config.controls;
                    if (controls != null && !controls.isEmpty()) {
                        // Only the control names are reported, joined by commas in the map's
                        // iteration order; e.g. keys a and b give "a,b".
                        resultMap.put("short_link_control", String.join(",", controls.keySet()));
                    }
                }
            }
            if (NetTunnelConfig.isBabelOrHornControlEnabled()) {
                resultMap.put("babel_control", NetTunnelConfig.isBabelControlEnabled());
                resultMap.put("horn_control", NetTunnelConfig.isHornControlEnabled());
            }
            if (NetTunnelConfig.isDevMockEnabled()) {
                resultMap.put("opt_dp_monitor_inter", "1");
            }
        } catch (Throwable e) {
        }
        return resultMap;
    }

    @Override
    public int getMaxConcurrency() {
        // Passes the configured thread-priority value straight through as the concurrency limit.
        return NetTunnelConfig.getCoreApiThreadPriority();
    }

    @Override
    public boolean isDowngradeEnabled() {
        return NetTunnelConfig.isCoreApiThreadPriorityEnabled();
    }

    @Override
    public boolean isMonitorEnabled() {
        return NetTunnelConfig.isDevMockEnabled();
    }

    @Override
    public String handleRequest(Request2 request2, byte[] responseBody,
                                HashMap<String, String> extraInfo,
                                HashMap<String, String> headers, int statusCode) {
        int status = statusCode;
        try {
            // The default applies only to 2xx codes: a 204 with no body takes NetLog's default
            // status, while a 404 with no body stays 404.
            if ((responseBody == null || responseBody.length == 0) && 2 == statusCode / 100) { // 响应码 2xx 也没有 body 则设置一个缺省值
                status = NetLog.getDefaultStatus();
            }
        } catch (Throwable e) {
            // If the check throws, status still holds the raw statusCode.
            return String.valueOf(status);
        }
        // Any failure below keeps the status reached before the throw.
        try {
            // 获取 parse 标识
            boolean parseStatus = true;
            boolean crawlerFilter = false; // 反爬虫过滤标识
            int crawlerFlag = 1;
            // Without extraInfo, parsing stays on, the crawler filter stays off and the crawler
            // flag stays 1, so only the status and headers decide the branch.
            if (extraInfo != null) {
                String parse = extraInfo.get("parse");
                if (!TextUtils.isEmpty(parse)) {
                    // Only the text false, in any case, turns parsing off; any other non-empty
                    // value leaves it on.
                    parseStatus = !parse.equalsIgnoreCase("false");
                }
                if (request2 != null)  {
                    crawlerFilter = request2.getParam("Crawler-Filter", Boolean.class, false);
                }
                crawlerFlag = NetLog.getCrawlerFlag(extraInfo);
            }
            // Uses the possibly replaced status, so an empty 2xx response is judged by the default
            // status instead of its own code.
            if (2 == status / 100 && crawlerFlag == 1 && parseStatus && headers != null) {
                ContentType2 contentType2 = null;
                String contentType = headers.get("Content-Type");
                if (!TextUtils.isEmpty(contentType)) {
                    contentType2 = ContentType2.parse(contentType);
                }
                // UTF-8 is the fallback when there is no Content-Type header or it has no charset
                // parameter.
                Charset charset = Charset.forName("UTF-8");
                if (contentType2 != null && contentType2.getCharset() != null) { // 获取 charset
                    charset = contentType2.getCharset();
                }

                boolean isBrEnabled = NetTunnelConfig.isBrEnabled();
                String contentEncoding = headers.get("Content-Encoding");
                // A br body is not decoded when brotli is on and the business-code switch is off;
                // its status is remapped instead. Every other case, including br with that switch
                // on, goes to decodeBody.
                if (!NetTunnelConfig.isBrEnableBusinessCode() && isBrEnabled &&
                        contentEncoding != null && contentEncoding.equalsIgnoreCase("br")) {
                    status = NetLog.remapBrStatus(status);
                } else {
                    status = NetLog.decodeBody(responseBody, charset, contentEncoding);
                }
            } else if (crawlerFilter && isForbiddenResponse(statusCode, headers)) {
                status = 8900;
            }
        } catch (Throwable e) {
        }
        return String.valueOf(status);
    }

    /**
     * True only for HTTP 403 with an X-Forbid-Reason header equal to ".", compared ignoring case.
     */
    private static boolean isForbiddenResponse(int statusCode, HashMap<String, String> headers) {
        return statusCode == 403 // HTTP 403 Forbidden
                && headers != null
                && ".".equalsIgnoreCase(headers.get("X-Forbid-Reason"));
    }

    @Override
    public boolean isDebugMode() {
        return NetTunnelConfig.isNetControlEnabledForInterceptor();
    }

    @Override
    public boolean isFallbackEnabled() {
        return NetTunnelConfig.isFallbackEnabled();
    }

    @Override
    public int getMaxBodySize() {
        return NetTunnelConfig.getRequestRecordEvictTime();
    }
}
