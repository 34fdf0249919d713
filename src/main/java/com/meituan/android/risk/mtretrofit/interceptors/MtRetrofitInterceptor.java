/*
 * Signs outgoing OkHttp requests with risk-control parameters and headers, then checks the
 * response for a verification challenge. intercept hands the chain to processRequest, which uses
 * RequestParamUtils.shouldIntercept to decide whether to rewrite the request. When the URL has no
 * csecversion query parameter, processRequest calls buildSignedBuilder to rebuild the URL and
 * headers and add signature headers. After the call proceeds, a few status codes are reported. A
 * 418 response marked by sec-yoda-check is read fully, parsed as YodaResult2, may start
 * YodaConfirm.interceptConfirm, and gets its buffered bytes back as a fresh body.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.bean.RiskConfig;
import com.meituan.android.risk.mtretrofit.bean.YodaResult2;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.ReportSampler;
import com.meituan.android.risk.mtretrofit.utils.IdentityProvider;
import com.meituan.android.risk.mtretrofit.utils.RequestParamUtils;
import com.meituan.android.risk.mtretrofit.utils.RiskSignUtils;
import com.meituan.android.yoda.YodaConfirm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MtRetrofitInterceptor implements Interceptor {

    /**
     * Shared by the identity lookups, URL and header building, and the confirm call; only the
     * confirm call checks it for null.
     */
    private Context context;

    public MtRetrofitInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        RiskLogger.log("Ok3CandyInterceptor", "start", true);
        if (ReportSampler.isSampled(100)) {
            ReportSampler.report("risk_intercept", 902, 0, 1);
        }
        // Kept so that when processRequest returns null the untouched request is still sent.
        Request origin = chain.request();//原始请求先保存下来备用
        Request request = processRequest(chain);
        RiskLogger.log("Ok3CandyInterceptor", "end", true);
        // processRequest returns null only when the chain or its request is null; every other path
        // yields origin or a rebuilt request.
        if (request == null) {
            return chain.proceed(origin);
        }
        Response response = chain.proceed(request);
        String url = null;
        if (request.url() != null) {
            url = request.url().toString();
        }
        // Runs before the header check so status codes are reported even for responses that then
        // count as bad.
        reportHttpErrorCode(response, url == null ? "" : url);
        // A response with no headers is reported as bad and returned unchanged, skipping the
        // challenge check entirely.
        if (response == null || response.headers() == null || response.headers().size() == 0) {
            String uRl = "";
            if (request.url() != null) {
                uRl = request.url().toString();
            }
            ReportSampler.reportWithUrl("risk_response_bad", 902, 0, uRl, 100);
            return response;
        }
        if (isYodaCheckResponse(response)) {
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                ReportSampler.report("risk_parse_mtsi_fail", 902, 0, 100);
                //error 不走拦截流程
                return response;
            }
            // The body stream can be consumed only once, so every path after reading it must
            // return replaceBody with the buffered bytes.
            InputStream inputStream = responseBody.byteStream();
            if (inputStream == null) {
                ReportSampler.report("risk_parse_mtsi_fail", 902, 0, 100);
                return response;
            }
            // readStream returns null when reading throws; the original response object is then
            // returned.
            ByteArrayOutputStream baos = readStream(inputStream);
            if (baos == null) {
                return response;
            }
            String body = "";
            try {
                // If decoding throws, body stays empty and is still passed to fromJson.
                body = new String(baos.toByteArray(), Charset.forName("UTF-8"));
            } catch (Exception e) {
                RiskLogger.log("MtRetrofitInterceptor", "intercept exception = " + e.getMessage(), true);
            }
            YodaResult2 yodaResult2 = YodaResult2.fromJson(body);
            if (yodaResult2 != null) {
                // Records the HTTP status, 418 on this path, on the parsed result.
                yodaResult2.reserved = response.code();
            }
            // Only a parsed result that reports a native request starts the confirm flow; anything
            // else counts as a parse failure. Both branches restore the same bytes.
            if (yodaResult2 != null && yodaResult2.isNativeRequest()) {
                if (context != null) {
                    YodaConfirm.interceptConfirm(context, yodaResult2.requestCode, null);
                }
                return replaceBody(response, baos.toByteArray());//将读出的结果流重新设定回去
            } else {
                ReportSampler.report("risk_parse_mtsi_fail", 902, 0, 100);
                return replaceBody(response, baos.toByteArray());//将读出的结果流重新设定回去
            }
        } else {
            // Non-challenge responses pass through unchanged; a report is sent only when the body
            // or its stream is missing and the status is 400 or above.
            ResponseBody responseBody = response.body();
            if (responseBody == null || responseBody.byteStream() == null) {
                //error 不走拦截流程
                if (response.code() >= 400) {
                    String uRl = "";
                    if (request.url() != null) {
                        uRl = request.url().toString();
                    }
                    ReportSampler.reportWithUrl("risk_response_bad", 902, 0, uRl, 100);
                }
            }
        }
        return response;
    }

    /**
     * Maps selected statuses to report codes by prefixing 1, e.g. 302 becomes 1302 and 431 becomes
     * 1431; 403 is split further by its headers.
     */
    private void reportHttpErrorCode(Response response, String url) {
        if (response != null) {
            int errorcode = 0;
            switch (response.code()) {
                case 302:
                    errorcode = 1302;
                    break;
                // A 403 with an x-ufe-forbidden header reports 1403, with x-forbid-reason reports
                // 14030, and with neither or no headers reports 14031.
                case 403:
                    if (response.headers() != null) {
                        if (response.headers().values("x-ufe-forbidden").size() > 0
                                || response.headers().values("X-UFE-Forbidden").size() > 0) {
                            errorcode = 1403;
                        } else if (response.headers().values("x-forbid-reason").size() > 0
                                || response.headers().values("X-Forbid-Reason").size() > 0) {
                            errorcode = 14030;
                        } else {
                            errorcode = 14031;
                        }
                    } else {
                        errorcode = 14031;
                    }
                    break;
                case 414://URI TOO LONG
                    errorcode = 1414;
                    break;
                case 418://I'm a teapot
                    errorcode = 1418;
                    break;
                case 431://Request Header Fields Too Large
                    errorcode = 1431;
                    break;
            }
            // Zero means the status was not mapped, e.g. 200 or 500, and nothing is reported.
            if (errorcode != 0) {
                ReportSampler.reportWithUrl("risk_http_error_code"
                        , errorcode, 0, url, 100);
            }

        }
    }

    private Request processRequest(Chain chain) {
        // Start time for the signing cost reported at the end, in milliseconds.
        long start = System.currentTimeMillis();
        if (chain == null || chain.request() == null) {
            return null;
        }
        Request origin = chain.request();
        RiskLogger.log("Ok3CandyInterceptor", "origin url = " + origin.url(), true);
        // The host comes from the MKOriginHost header, falling back to the lowercase spelling, and
        // may be null when neither is present.
        String host = origin.header("MKOriginHost");
        if (TextUtils.isEmpty(host)) {
            host = origin.header("mkoriginhost");
        }
        // Returning origin rather than null sends the request unchanged, but the response still
        // goes through the checks in intercept.
        if (!RequestParamUtils.shouldIntercept(context, origin.url().toString(), host)) {
            return origin;
        }
        boolean sign = false;
        Uri candyUri = Uri.parse(origin.url().toString());
        if (candyUri == null) {
            return origin;
        }
        Set<String> names = candyUri.getQueryParameterNames();
        Request.Builder requestBuilder = null;
        // No signing is done here, so sign stays false and no signing-time report is sent.
        if (names != null && names.contains("csecversion")) {
            // h5 在请求参数中增加了 csecversion 和签名后的 uri，不需要调用本地交互能力进行签名
            ReportSampler.report("risk_intercept_h5_dup", 902, 0, 100);
            requestBuilder = origin.newBuilder();
        } else {
            if (ReportSampler.isSampled(100)) {
                ReportSampler.report("risk_intercept_sig", 902, 0, 1);
            }
            requestBuilder = buildSignedBuilder(origin);
            sign = true;
        }
        // buildSignedBuilder returns null when the signed URL is rejected, and the request is then
        // sent as it came.
        if (requestBuilder == null) {
            return origin;
        }
        // The yoda headers are added only when the URL has no yodaReady query parameter and
        // YodaConfirm reports it is ready; remove-then-add leaves exactly one value each.
        if ((names == null || !names.contains("yodaReady"))
                && YodaConfirm.isInterceptReady()) {
            requestBuilder.removeHeader("yodaReady");
            requestBuilder.addHeader("yodaReady", "native");
            requestBuilder.removeHeader("yodaVersion");
            requestBuilder.addHeader("yodaVersion", YodaConfirm.getVersion());
        }
        // Elapsed time since start is reported only for requests that went through signing.
        if (sign && ReportSampler.isSampled(100)) {
            ReportSampler.report("risk_sig_consume", 902, System.currentTimeMillis() - start, 1);
        }
        return requestBuilder.build();
    }

    /**
     * Two identities, the user and the e-passport user, feed both the signed URL and the rebuilt
     * headers, so both lookups happen before either is built.
     */
    private Request.Builder buildSignedBuilder(Request origin) {
        /**
         * 创建builder
         */
        RiskConfig riskConfig = IdentityProvider.getUserInfo(context, 902);
        RiskConfig riskConfig1 = IdentityProvider.getEPassportUser(context, 902);
        String signedUrl = RequestParamUtils.buildUrl(context, origin.url().toString(), riskConfig, riskConfig1);
        Request.Builder builder = null;
        try {
            // OkHttp's url(String) throws on a malformed URL; catching it leaves builder null so
            // the caller falls back to the original request.
            builder = origin.newBuilder().url(signedUrl);
        } catch (Exception e) {
            //非法url
        }
        if (builder == null) {
            return null;
        }
        /**
         * 用来存储原始header
         */
        Map<String, String> headers = new HashMap<>();
        // The copy is keyed by name, so a header repeated on the request keeps only its last value
        // in the map.
        copyHeaders(headers, origin);
        /**
         * 构建现在有的header
         */
        headers = RequestParamUtils.buildHeaders(context, headers, riskConfig, riskConfig1, 902);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.removeHeader(entry.getKey());
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The signature is computed from a request built after the URL and header changes, so it
        // covers them; moving this earlier would sign the unmodified request.
        Map<String, String> signHeaders = RiskSignUtils.buildSignHeaders(builder.build());
        if (signHeaders != null && signHeaders.size() > 0) {
            // A missing mtgsig is reported as a failure, but the other signature headers are still
            // applied.
            String mtgsig = signHeaders.get("mtgsig");
            if (TextUtils.isEmpty(mtgsig)) {
                ReportSampler.report("risk_sig_fail", 902, 0, 100);
            }
            for (Map.Entry<String, String> entry : signHeaders.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                builder.removeHeader(key);
                builder.addHeader(key, value);
            }
        } else {
            // With no signature headers at all, the failure is reported and the request proceeds
            // unsigned.
            ReportSampler.report("risk_sig_fail", 902, 0, 100);
        }

        RiskLogger.log("common param", "url = " + signedUrl, true);
        RiskLogger.log("common param", "header = " + RequestParamUtils.toLogString(headers, signHeaders), true);
        return builder;
    }

    private void copyHeaders(Map<String, String> headers, Request origin) {
        if (origin == null || origin.headers() == null || headers == null) {
            return;
        }
        int len = origin.headers().size();
        for (int i = 0; i < len; i++) {
            headers.put(origin.headers().name(i), origin.headers().value(i));
        }
    }

    // 用于只读一次 InputStream,之后重新设置回去供业务层读取的情况
    private ByteArrayOutputStream readStream(InputStream inputStream) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1; a read of 0 bytes just loops
            // again.
            while ((len = inputStream.read(buffer)) > -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            return baos;
        } catch (Throwable e) {
            // Any Throwable, including errors, is logged and turned into a null result for the
            // caller.
            MTGuardLog.setErrorLogan(e);
            return null;
        }
    }

    private Response replaceBody(Response response, byte[] result) {
        // The new body keeps the original content type; a null result becomes a one-byte array
        // instead of an empty body.
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), result != null ? result : new byte[1]))
                .build();
    }

    private boolean isYodaCheckResponse(Response response) {
        // True only for a 418 with a sec-yoda-check header equal to true in any case and no
        // Content-Type value lacking the JSON type from DFPConfigs; a sec-yoda-check with any
        // other value returns false at once.
        if (response != null && response.code() == 418) {
            //418状态码,是非常规的http返回状态码
            boolean hasCheck = false;
            for (int i = 0; i < response.headers().size(); i++) {
                if (TextUtils.isEmpty(response.headers().name(i))) {
                    continue;
                }
                if (response.headers().name(i).equalsIgnoreCase("sec-yoda-check")) {
                    if ("true".equalsIgnoreCase(response.headers().value(i))) {
                        hasCheck = true;
                    } else {
                        return false;
                    }
                }
                // The Content-Type name is matched case-sensitively here, unlike sec-yoda-check,
                // so a lowercase content-type header is not checked.
                if (response.headers().value(i) != null &&
                        "Content-Type".equals(response.headers().name(i))) {
                    if (!response.headers().value(i).contains(DFPConfigs.getContentType(ContentType.application_json))) {
                        return false;
                    }
                }
            }
            return hasCheck;
        }
        return false;
    }

}
