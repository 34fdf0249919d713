/*
 * Adds risk signature headers to requests passing through a retrofit2 Interceptor2 chain.
 * intercept gets a signed copy of the request from makeRiskRequestSignature, logs its headers
 * through takeHeaderString, and proceeds with it. The URL is not rewritten and no common headers
 * are added; the request is signed as it was received.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.ReportSampler;
import com.meituan.android.risk.mtretrofit.utils.RiskSignUtils;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.List;
import java.util.Map;

@Keep
public class RiskSigInterceptor implements Interceptor2 {

private Context mContext;

public RiskSigInterceptor(@NonNull Context context) {
    mContext = context;
}

@Override
public Response2 intercept(Chain chain) throws IOException {
    // With no chain or request, nothing proceeds and null is returned.
    if (chain != null && chain.request() != null) {
        Request request = makeRiskRequestSignature(chain);
        RiskLogger.log("RiskSigInterceptor", "end, risk header = " + takeHeaderString(request), true);
        return chain.proceed(request);
    }
    return null;
}


private Request makeRiskRequestSignature(Chain chain) {
    if (chain == null || chain.request() == null) {
        return null;
    }
    Request originRequest = chain.request();
    RiskLogger.log("RiskSigInterceptor", "start, url = " + originRequest.url(), true);
    RiskLogger.log("RiskSigInterceptor", "origin header = " + takeHeaderString(originRequest), true);

    Request.Builder requestBuilder = null;
    try {
        requestBuilder = originRequest.newBuilder();
    } catch (Exception e) {
    }
    // If a builder cannot be created, the exception is ignored and the original request is sent
    // unsigned.
    if (requestBuilder == null) {
        return originRequest;
    }

    // 加签
    Map<String, String> riskHeaderMap = RiskSignUtils.buildSignHeaders(originRequest);
    // Signing reads the original request. A null or empty result, or one without a non-empty
    // mtgsig, is reported as a signing failure, but any entries returned are still added as
    // headers.
    if (riskHeaderMap != null && riskHeaderMap.size() > 0) {
        if (TextUtils.isEmpty(riskHeaderMap.get("mtgsig"))) {
            ReportSampler.report("risk_sig_fail", 901, 0L, 100);
        }
        for (Map.Entry<String, String> entry : riskHeaderMap.entrySet()) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
    } else {
        ReportSampler.report("risk_sig_fail", 901, 0L, 100);
    }
    return requestBuilder.build();
}

/**
 * Formats headers as "name:value" entries, each ending with a comma and a newline. Headers with an
 * empty name are skipped, and a null or empty list gives an empty string.
 */
private String takeHeaderString(Request request) {
    if (request == null || request.headers() == null) {
        return "";
    }
    List<Header2> list = request.headers();
    if (list.isEmpty()) {
        return "";
    }
    StringBuilder sb = new StringBuilder();
    for (Header2 header : list) {
        if (header != null && !TextUtils.isEmpty(header.name())) {
            sb.append(header.name()).append(":").append(header.value()).append(",\n");
        }
    }
    return sb.toString();
}
}
