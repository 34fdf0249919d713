/*
 * Rewrites outgoing nvnetwork requests for risk control and inspects the responses that come back.
 * intercept builds the outgoing request in buildRequest. That method leaves URLs that
 * RequestParamUtils rejects unchanged and does not re-sign URLs already signed by H5. Other
 * requests get a rebuilt URL, common headers and signature headers from signRequest, and can also
 * get a header announcing native Yoda support. The response stream is then mapped through
 * ResponseMapper, which reports chosen HTTP status codes, passes 418 verification responses to
 * YodaConfirm, and reports empty or header-less responses. The Context passed to the constructor
 * is used for interception checks, parameter building and the verification prompt.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.risk.mtretrofit.bean.RiskConfig;
import com.meituan.android.risk.mtretrofit.bean.YodaResult2;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.ReportSampler;
import com.meituan.android.risk.mtretrofit.utils.IdentityProvider;
import com.meituan.android.risk.mtretrofit.utils.RequestParamUtils;
import com.meituan.android.risk.mtretrofit.utils.RiskSignUtils;
import com.meituan.android.yoda.YodaConfirm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class CandyRiskInterceptor implements RxInterceptor {

private Context mContext;

public CandyRiskInterceptor(@NonNull Context context) {
    mContext = context;
}

@Override
public Observable<Response> intercept(Chain chain) {
    RiskLogger.log("NVCandyInterceptor", "start", true);
    // The start count is reported only when the sampler admits this call.
    if (ReportSampler.isSampled(100)) {
        ReportSampler.report("risk_intercept", 901, 0L, 1);
    }
    // buildRequest returns null when the chain or its request is null, and that null is passed on
    // to proceed.
    final Request request = buildRequest(chain);
    RiskLogger.log("NVCandyInterceptor", "end", true);
    // The mapper keeps the request it was built with so that response reports can carry its URL.
    return chain.proceed(request).map(new ResponseMapper(request));
}

/**
 * Holds the sent request only for URL reporting, and reads the outer mContext when it starts
 * verification.
 */
private class ResponseMapper implements Func1<Response, Response> {

    private final Request request;

    ResponseMapper(Request request) {
        this.request = request;
    }

    @Override
    public Response call(Response response) {
        return handleResponse(response);
    }

    /**
     * Always returns the response it receives, unchanged; its work is reporting and, for
     * verification responses, starting YodaConfirm. When the request is also null, a null response
     * is reported with an empty URL.
     */
    public Response handleResponse(Response response){
        if (response == null) {
            ReportSampler.reportWithUrl("risk_response_bad", 901, 0L,
                    request != null ? request.url() : "",
                    100);
            return response;
        }

        // Error codes are reported for every non-null response before the verification check, so a
        // verification 418 is also counted as 1418.
        reportHttpError(response,request != null ? request.url() : "");

        if (isYodaResponse(response)) { //验证交互
            byte[] responseBytes = response.result();
            if (responseBytes != null && responseBytes.length > 0) {
                YodaResult2 result = YodaResult2.fromJson(new String(responseBytes));
                if (result != null) {
                    result.reserved = response.statusCode();
                }
                // A body that fails to parse, or that parses but is not marked as a native
                // request, is reported as a parse failure and no prompt is shown.
                if (result == null || !result.isNativeRequest()) {
                    ReportSampler.report("risk_parse_mtsi_fail", 901, 0L, 100);
                } else {
                    // The prompt needs a Context, so without one a valid verification response is
                    // not acted on.
                    if (mContext != null) {
                        YodaConfirm.interceptConfirm(mContext, result.requestCode, null);
                    }
                }
            } else {
                ReportSampler.report("risk_parse_mtsi_fail", 901, 0L, 100);
            }
        } else {
            // A non-verification response without headers is reported as bad and returned with no
            // further checks.
            if (response.headers() == null) {
                ReportSampler.reportWithUrl("risk_response_bad", 901, 0L,
                        request != null ? request.url() : "",
                        100);
                return response;
            }
            byte[] responseBytes = response.result();
            // An empty body counts as bad only when the status is 400 or above: an empty 204 is
            // not reported, but an empty 500 is.
            if (responseBytes == null || responseBytes.length <= 0) {
                if (response.statusCode() >= 400) {
                    ReportSampler.reportWithUrl("risk_response_bad", 901, 0L,
                            request != null ? request.url() : "",
                            100);
                }
            }
        }
        return response;
    }
}

/**
 * 上报 http 错误码
 */
private void reportHttpError(Response response, String url) {
    // Maps a few status codes to report codes, mostly 1000 plus the status, so 414 becomes 1414.
    // Any other status leaves 0 and nothing is reported.
    if (response != null) {
        int code = response.statusCode();
        int errorCode = 0;
        switch (code) {
            case 302:
                errorCode = 1302;
                break;
            case 403:
                // A 403 is split by header. x-ufe-forbidden in either casing gives 1403 and wins
                // if both headers are present. x-forbid-reason gives 14030. Neither header, or no
                // headers at all, gives 14031.
                if (response.headers() != null) {
                    if (response.headers().containsKey("x-ufe-forbidden")
                            || response.headers().containsKey("X-UFE-Forbidden")) {
                        errorCode = 1403;

                    } else if (response.headers().containsKey("x-forbid-reason") ||
                            response.headers().containsKey("X-Forbid-Reason")) {
                        errorCode = 14030;
                    } else {
                        errorCode = 14031;
                    }
                } else {
                    errorCode = 14031;
                }
                break;
            case 414:
                errorCode = 1414;
                break;
            case 418:
                errorCode = 1418;
                break;
            case 431:
                errorCode = 1431;
                break;
        }
        if (errorCode != 0) {
            ReportSampler.reportWithUrl("risk_http_error_code", errorCode, 0L, url, 100);
        }
    }
}


private Request buildRequest(Chain chain) {
    long signatureStart = System.currentTimeMillis();
    // The start time is taken before the null check so the signing-time report covers the whole
    // build.
    if (chain == null || chain.request() == null){
        return null;
    }
    Request originRequest = chain.request();
    RiskLogger.log("NVCandyInterceptor", "origin url = " + originRequest.url(), true);

    String originHost = "";
    if (originRequest.headers() != null && originRequest.headers().containsKey("MKOriginHost")) {
        originHost = (String) originRequest.headers().get("MKOriginHost");
    }
    // The lowercase key is checked second, so when both casings are present its value replaces
    // MKOriginHost. Without either key the host stays empty.
    if (originRequest.headers() != null && originRequest.headers().containsKey("mkoriginhost")) {
        originHost = (String) originRequest.headers().get("mkoriginhost");
    }
    // 不必要的url,直接忽略并返回自己
    if (!RequestParamUtils.shouldIntercept(mContext, originRequest.url(), originHost)) {
        return originRequest;
    }

    Request.Builder requestBuilder = null;
    Uri uri = Uri.parse(originRequest.url());
    if (uri == null){
        return originRequest;
    }
    Set<String> paramSet = uri.getQueryParameterNames();
    boolean isPureMTRequest = false;
    // A csecversion query parameter marks a URL already signed by H5. Such a request keeps its URL
    // and headers and only gets a fresh builder.
    boolean hasH5Signature = paramSet != null && paramSet.contains("csecversion");
    if (hasH5Signature) {
        // h5加签的url不再加签
        ReportSampler.report("risk_intercept_h5_dup", 901, 0L, 100);
        requestBuilder = originRequest.newBuilder();
    } else {
        //采样上报
        if (ReportSampler.isSampled(100)) {
            ReportSampler.report("risk_intercept_sig", 901, 0L, 1);
        }

        requestBuilder = signRequest(originRequest);
        isPureMTRequest = true;
    }

    // signRequest returns null when the rebuilt URL cannot be applied. The original request is
    // then sent as it is, without Yoda headers.
    if (requestBuilder == null) {
        return originRequest;
    }

    //添加yoda交互升级信息
    if (!(paramSet != null && paramSet.contains("yodaReady"))
            && YodaConfirm.isInterceptReady()) {
        // Added only when the URL has no yodaReady parameter and the SDK reports itself ready, for
        // both signed and H5-signed requests.
        requestBuilder.addHeaders("yodaReady", "native");
        requestBuilder.addHeaders("yodaVersion", YodaConfirm.getVersion());
    }

    // 采样上报加签耗时
    if (isPureMTRequest) {
        if (ReportSampler.isSampled(100)) {
            // Elapsed milliseconds since buildRequest started, covering URL rebuilding, common
            // headers and signing.
            ReportSampler.report("risk_sig_consume", 901,
                    System.currentTimeMillis() - signatureStart,
                    1);
        }
    }
    return requestBuilder.build();
}


/**
 * 专有方法:用于对纯净 mt 请求进行加签的请求
 */
private Request.Builder signRequest(Request originRequest) {
    // Both identity configs feed the rebuilt URL and the common headers, so they are fetched once
    // up front.
    RiskConfig riskConfig = IdentityProvider.getUserInfo(mContext, 901);
    RiskConfig epassportConfig = IdentityProvider.getEPassportUser(mContext, 901);

    // 处理 url 参数
    String url = RequestParamUtils.buildUrl(mContext, originRequest.url(),
            riskConfig, epassportConfig);
    Request.Builder requestBuilder = null;
    // Any exception from newBuilder or url is ignored and makes this method return null.
    try {
        requestBuilder = originRequest.newBuilder().url(url);
    } catch (Exception e) {
    }

    if (requestBuilder == null) {
        return null;
    }
    // 处理非加签 header
    Map<String, String> commonParams = RequestParamUtils.buildHeaders(mContext, originRequest.headers(),
            riskConfig, epassportConfig,
            901);
    // Common headers are added before signing, so the request built for signing already carries
    // them.
    if (commonParams != null && commonParams.size() > 0) {
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            requestBuilder.addHeaders(entry.getKey(), entry.getValue());
        }
    }

    // 根据新的request 进行加签
    Map<String, String> riskHeaderMap = RiskSignUtils.buildSignHeaders(requestBuilder.build(), requestBuilder);
    // The signature is computed over a request that has the rewritten URL and common headers. An
    // empty map, or one without a non-empty mtgsig, is reported as a signing failure, but any
    // entries returned are still added.
    if (riskHeaderMap != null && riskHeaderMap.size() > 0) {
        if (TextUtils.isEmpty(riskHeaderMap.get("mtgsig"))) {
            ReportSampler.report("risk_sig_fail", 901, 0L, 100);
        }
        for (Map.Entry<String, String> entry : riskHeaderMap.entrySet()) {
            requestBuilder.addHeaders(entry.getKey(), entry.getValue());
        }
    } else {
        ReportSampler.report("risk_sig_fail", 901, 0L, 100);
    }
    RiskLogger.log("NVCandyInterceptor", "common param.url = " + url, true);
    RiskLogger.log("NVCandyInterceptor",
            "common param.header = " + RequestParamUtils.toLogString(commonParams, riskHeaderMap), true);
    return requestBuilder;
}

/**
 * A response is a verification challenge only when all of these hold: status 418, a sec-yoda-check
 * header equal to true, and a Content-Type header containing the JSON type from DFPConfigs.
 * Lookups use these exact keys in a HashMap, so a differently cased Content-Type key does not
 * match.
 */
public boolean isYodaResponse(Response response) {
    if (response != null && response.statusCode() == 418) {
        HashMap<String,String> headers = response.headers();
        if (headers == null) {
            return false;
        }
        if (!headers.containsKey("sec-yoda-check")) {
            return false;
        }

        String checkValue = headers.get("sec-yoda-check");
        if (TextUtils.isEmpty(checkValue) || !checkValue.equals("true")){
            return false;
        }
        if (!headers.containsKey("Content-Type")) {
            return false;
        }
        String contentType = headers.get("Content-Type");
        if (TextUtils.isEmpty(contentType) ||
                !contentType.contains(DFPConfigs.getContentType(ContentType.application_json))) {
            return false;
        }
        return true;
    } else {
        return false;
    }
}
}
