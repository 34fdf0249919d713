/*
 * An interceptor that lets each request run down the chain and then estimates its upload and
 * download sizes in bytes. Each estimate is the UTF-8 length of the header names and values, plus
 * the URL on the request side, plus the body's declared content length when it is known. The
 * totals go to MetricsReporter as two float metrics, tagged with the URL's key query parameter.
 * They are also recorded in FlowStatistics under a key built from the path. Reporting runs only
 * after proceed returns, so a call that throws IOException is never counted.
 */
package com.sankuai.meituan.mapsdk.mapcore.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;
import com.sankuai.meituan.mapfoundation.starship.Request;
import com.sankuai.meituan.mapfoundation.starship.Response;
import com.sankuai.meituan.mapsdk.mapcore.report.FlowStatistics;
import com.sankuai.meituan.mapsdk.mapcore.report.MetricsReporter;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.StringUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

public final class TrafficReporter implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chain}, this, redirect, false, "", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, redirect, false, "");
        }
        Request request = chain.request();
        // Proceeding first makes the response available for counting. An IOException thrown here
        // propagates and skips reporting.
        Response response = chain.proceed(request);
        reportTraffic(request, response);
        return response;
    }

    private long getResponseBytes(Response response) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{response}, this, redirect, false, "", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{response}, this, redirect, false, "")).longValue();
        }
        // This only approximates wire size: separators, the status line and line breaks are not
        // counted.
        long countHeaderBytes = countHeaderBytes(response.headers()) + 0;
        Response.Body body = response.body();
        if (body != null) {
            long contentLength = body.contentLength();
            // A content length of -1 means unknown, and then only the header count is returned.
            if (contentLength != -1) {
                return countHeaderBytes + contentLength;
            }
        }
        return countHeaderBytes;
    }

    private long getRequestBytes(Request request) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{request}, this, redirect, false, "", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{request}, this, redirect, false, "")).longValue();
        }
        // Unlike the response side, the request also counts the UTF-8 bytes of the full URL, query
        // string included.
        long countHeaderBytes = countHeaderBytes(request.headers()) + 0 + request.url().getBytes(StandardCharsets.UTF_8).length;
        Request.Body body = request.body();
        if (body != null) {
            long contentLength = body.contentLength();
            if (contentLength != -1) {
                return countHeaderBytes + contentLength;
            }
        }
        return countHeaderBytes;
    }

    private int countHeaderBytes(Map<String, String> map) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{map}, this, redirect, false, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{map}, this, redirect, false, "")).intValue();
        }
        if (map == null || map.size() == 0) {
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            sb.append(next);
            sb.append(map.get(next));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    private void reportTraffic(Request request, Response response) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{request, response}, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, response}, this, redirect, false, "");
        } else if (request != null && response != null) {
            Uri uri = Uri.parse(request.url());
            // The query is cleared before logging, so the key parameter does not appear in debug
            // output.
            LogUtil.debug("uri: " + uri.buildUpon().clearQuery().build());
            long requestBytes = getRequestBytes(request);
            long responseBytes = getResponseBytes(response);
            // The key parameter becomes the mapKey tag only when it is non-empty. The metrics
            // carry byte counts cast to float.
            String queryParameter = uri.getQueryParameter("key");
            ArrayMap tags = new ArrayMap();
            if (StringUtil.isNotEmpty(queryParameter)) {
                tags.put("mapKey", queryParameter);
            }
            ArrayMap metrics = new ArrayMap();
            metrics.put("MTMapUploadFlow", Float.valueOf((float) requestBytes));
            metrics.put("MTMapDownloadFlow", Float.valueOf((float) responseBytes));
            MetricsReporter.report(tags, metrics);
            // Only the first 8 characters of the key go into the flow record
            if (queryParameter != null && queryParameter.length() > 8) {
                queryParameter = queryParameter.substring(0, 8);
            }
            String path = uri.getPath();
            String lastSegment = "";
            // String.split drops trailing empty strings, so "/v1/tile/" gives "tile" and
            // "/v1/tile/render" gives "render". For a path of "/" the array is empty, the length
            // check keeps lastSegment empty, and the index below never goes out of range.
            String[] segments = path.split("/");
            if (segments.length > 0) {
                lastSegment = segments[segments.length - 1];
            }
            String empty = "";
            String extraParameter = uri.getQueryParameter(empty);
            String flowKey = String.format(empty, TextUtils.isEmpty(lastSegment) ? empty : lastSegment, TextUtils.isEmpty(queryParameter) ? empty : queryParameter, TextUtils.isEmpty(extraParameter) ? empty : extraParameter);
            FlowStatistics statistics = FlowStatistics.getInstance();
            // Records the request and response byte counts in the shared FlowStatistics instance,
            // separately from the MetricsReporter call above.
            statistics.record(flowKey, requestBytes, responseBytes);
        }
    }
}
