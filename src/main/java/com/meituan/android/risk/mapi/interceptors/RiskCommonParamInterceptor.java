/*
 * Rewrites outgoing nvnetwork requests: intercept samples and logs, runs signRequest and proceeds
 * with its result. signRequest uses RiskParamUtils.checkStrategy and the url query to decide
 * whether to sign through buildSignedBuilder, and may add yodaReady and yodaVersion headers on
 * both the freshly signed and the already-signed path. buildSignedBuilder appends csec url
 * parameters, adds security headers, then signs the request built so far and adds the signature
 * headers. Whenever no builder results, the original request goes out unchanged.
 */
package com.meituan.android.risk.mapi.interceptors;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.risk.mapi.bean.RiskInfo;
import com.meituan.android.risk.mapi.monitor.log.RiskLog;
import com.meituan.android.risk.mapi.monitor.report.ReportSampler;
import com.meituan.android.risk.mapi.utils.AccountUtils2;
import com.meituan.android.risk.mapi.utils.RiskParamUtils;
import com.meituan.android.risk.mapi.utils.SignatureUtils;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * 用于给请求注入公共参数与签名
 * 公共参数注入有两部分
 * 1.一部分公共参数追加到请求 url
 * 2.一部分公共参数注入到header
 */
public class RiskCommonParamInterceptor implements RxInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;


    public RiskCommonParamInterceptor(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe740fd6a844d3db5cac287314a7a605", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe740fd6a844d3db5cac287314a7a605");
        } else {
            this.context = context;
        }
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db1fb09398bc66ea8d239d2e1035d9af", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db1fb09398bc66ea8d239d2e1035d9af");
        }
        RiskLog.log("intercept", "start", true);
        if (ReportSampler.isSampled(100)) {
            ReportSampler.reportEvent("risk_intercept", 900, 0, 1);
        }
        // Signing happens synchronously before proceed, so the next step in the chain sees only
        // the rewritten request; a null from signRequest is passed on as is.
        Request request = signRequest(chain.request());
        RiskLog.log("intercept", "end", true);
        return chain.proceed(request);
    }

    private Request signRequest(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "588d2a750c1b9d49e369f157378e8e2b", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "588d2a750c1b9d49e369f157378e8e2b");
        }
        long startTime = System.currentTimeMillis();
        if (request == null) {
            return null;
        }
        // Host used for the strategy check: the lowercase mkoriginhost header wins over
        // MKOriginHost, and with neither present it is the empty string.
        String originHost = (request.headers() == null || !request.headers().containsKey("MKOriginHost")) ? "" : (String) request.headers().get("MKOriginHost");
        String host = (request.headers() == null || !request.headers().containsKey("mkoriginhost")) ? originHost : (String) request.headers().get("mkoriginhost");
        // Requests the strategy rejects go out untouched, with no signing and no Yoda headers.
        if (!RiskParamUtils.checkStrategy(this.context, request.url(), host)) {
            return request;
        }
        Uri uri = Uri.parse(request.url());
        if (uri == null) {
            return request;
        }
        boolean signed = false;
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Request.Builder builder = null;
        // A url already carrying csecversion is treated as signed; it gets a plain copy builder so
        // Yoda headers can still be added without a second signature.
        if (queryParameterNames == null || !queryParameterNames.contains("csecversion")) {
            if (ReportSampler.isSampled(100)) {
                ReportSampler.reportEvent("risk_intercept_sig", 900, 0, 1);
            }
            signed = true;
            builder = buildSignedBuilder(request);
        } else {
            // url 已带 csecversion，不再重复签名
            ReportSampler.reportEvent("risk_intercept_h5_dup", 900, 0, 100);
            builder = request.newBuilder();
        }
        // Null here means the signed url could not be set on the builder, so the original request
        // is sent unsigned.
        if (builder == null) {
            return request;
        }
        // Yoda headers are skipped when the url already passes yodaReady as a query parameter, and
        // also when YodaConfirm is not ready to intercept.
        if ((queryParameterNames == null || !queryParameterNames.contains("yodaReady")) && YodaConfirm.isInterceptReady()) {
            builder.addHeader("yodaReady", "native");
            builder.addHeader("yodaVersion", YodaConfirm.getVersion());
        }
        if (signed && ReportSampler.isSampled(100)) {
            ReportSampler.reportEvent("risk_sig_consume", 900, System.currentTimeMillis() - startTime, 1);
        }
        return builder.build();
    }

    private Request.Builder buildSignedBuilder(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1ae73b2c3f1aa5b6205bc0fce83d9db", 4611686018427387904L)) {
            return (Request.Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1ae73b2c3f1aa5b6205bc0fce83d9db");
        }
        RiskInfo userInfo = AccountUtils2.getUserInfo(this.context, 900);
        RiskInfo epPassportUser = AccountUtils2.getEpPassportUser(this.context, 900);
        // Both user info objects are fetched once and passed to both the url parameter step and
        // the header parameter step.
        String signedUrl = RiskParamUtils.appendCsecParams(this.context, request.url(), userInfo, epPassportUser);
        Request.Builder builder = null;
        try {
            // The new url is applied inside a try because a url the builder rejects throws; the
            // catch leaves builder null and the caller falls back to the original request.
            builder = request.newBuilder().url(signedUrl);
        } catch (Exception ignored) {
            // url 无法使用时返回 null
        }
        if (builder == null) {
            return null;
        }
        Map securityParams = RiskParamUtils.buildSecurityParams(this.context, request.headers(), userInfo, epPassportUser, 900);
        if (securityParams != null && securityParams.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) securityParams.entrySet()) {
                builder.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // Signing runs on a request built from the current builder, so the signature input already
        // contains the csec url and the security headers added above; headers added after this
        // point are not part of that input.
        Map<String, String> signHeaders = SignatureUtils.signRequest(builder.build());
        if (signHeaders != null && signHeaders.size() > 0) {
            // A missing or empty mtgsig is reported as a failure, but the other returned headers
            // are still added and the request still proceeds.
            if (TextUtils.isEmpty(signHeaders.get("mtgsig"))) {
                ReportSampler.reportEvent("risk_sig_fail", 900, 0, 100);
            }
            for (Map.Entry<String, String> entry2 : signHeaders.entrySet()) {
                builder.addHeader(entry2.getKey(), entry2.getValue());
            }
        } else {
            ReportSampler.reportEvent("risk_sig_fail", 900, 0, 100);
        }
        RiskLog.log("common param", "url = " + signedUrl, true);
        RiskLog.log("common param", "header = " + RiskParamUtils.mapToString(securityParams, signHeaders), true);
        return builder;
    }

}
