/*
 * Handles responses that carry a server-side verification challenge: it detects them by status 418
 * plus a `sec-yoda-check: true` header, buffers the error body and parses it into a YodaResult2.
 * For a native challenge it starts verification through YodaConfirm. Otherwise it hands a rebuilt
 * error response straight to the callback. Each pending verification listener is kept in
 * `listeners` under its requestCode and removed on success, cancel or error. On success the
 * original call is re-enqueued one second later from the main-looper handler and its outcome is
 * forwarded to the same callback; on cancel or error the buffered error response is delivered
 * instead.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.bean.YodaResult2;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLogger;
import com.meituan.android.risk.mtretrofit.monitor.report.ReportSampler;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.EnvChangeListener;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.ResponseInterceptor;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

/**
 * Yoda重新触发服务端接口
 */
public class YodaRetryInterceptor implements ResponseInterceptor {

    /**
     * Required to launch verification; when null, native challenges fall through with a false
     * return.
     */
    private Context context;
    private int retryDelay = 1000;
    /**
     * Pending verification listeners keyed by requestCode; each entry lives from interceptConfirm
     * until one of its three callbacks runs.
     */
    private HashMap<String, YodaResponseListener> listeners;
    /**
     * Bound to the main looper, so the delayed resend is posted on the main thread whatever thread
     * intercept ran on.
     */
    private Handler handler;

    public YodaRetryInterceptor(Context context) {
        this.context = context;
        listeners = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true when this interceptor has taken over delivery to callback, either at once or
     * after verification; false leaves the response to the normal flow.
     */
    @Override
    public boolean intercept(final Call call, Response response, EnvChangeListener callback) {
        //br:1处理故障之后重新请求
        if (isYodaChallenge(response)) {
            ResponseBody errorBody = response.errorBody();
            // A body length of zero or below, including an unknown length, means there is no
            // challenge payload to parse.
            if (errorBody == null || errorBody.contentLength() <= 0) {
                //必须有返回信息，否则无法处理
                return false;
            }
            InputStream errorStream = errorBody.source();
            //br:1.1读入全部实体信息
            if (errorStream == null) {
                return false;
            }
            // Drains the whole body into memory; null means the read threw.
            ByteArrayOutputStream yodaBuffer = readStream(errorStream);
            if (yodaBuffer == null) {
                return false;
            }
            //br:1.2判断是否须要验证,解析出yodaResult
            String yodaError = "";
            try {
                // If decoding fails the exception is logged and parsing continues with the initial
                // value.
                yodaError = new String(yodaBuffer.toByteArray(), Charset.forName("UTF-8"));
            } catch (Exception e) {
                RiskLogger.log("MtRetrofitInterceptor", "intercept exception = " + e.getMessage(), true);
            }
            YodaResult2 yodaResult = YodaResult2.fromJson(yodaError);
            if (yodaResult != null) {
                // reserved carries the HTTP status code, 418 on this path, along with the parsed
                // challenge.
                yodaResult.reserved = response.code();
            }
            //br:1.3再包装一层stream重新赋回，以免影响后续的业务流程
            ByteArrayInputStream yodaStream = new ByteArrayInputStream(yodaBuffer.toByteArray());
            //br:1.5根据是否原生页面验证判断接口行为
            if (yodaResult != null && yodaResult.isNativeRequest()) {
                if (context != null) {
                    YodaResponseListener listener = buildYodaCallback(call, buildErrorResponse(response, yodaStream),
                            callback);
                    YodaConfirm.interceptConfirm(context, yodaResult.requestCode, listener);
                    // Stored after interceptConfirm and removed again by whichever listener
                    // callback fires.
                    listeners.put(yodaResult.requestCode, listener);

                    return true;
                }
                return false;
            } else {
                // Non-native challenges and bodies that did not parse are delivered immediately
                // with the rebuilt body and still count as handled.
                callback.onResponse(call, buildErrorResponse(response, yodaStream));

                return true;
            }
        }
        return false;
    }


    /**
     * Matches the header name case-insensitively; only used to choose the value reported before a
     * resend.
     */
    private boolean hasSharkDuration(Response response) {
        if (response == null || response.headers() == null) {
            return false;
        }
        List<Header2> headers = response.headers();
        for (Header2 header : headers) {
            if (header != null && "M-SHARK-DURATION".equalsIgnoreCase(header.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Any Throwable is logged and yields null
     * rather than a partial buffer.
     */
    private ByteArrayOutputStream readStream(InputStream inStream) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) > -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
            return outStream;
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
        return null;
    }

    /**
     * Keeps the original URL, code, message and headers but reports a null success body. The error
     * body is rebuilt from the original errorBody's builder with its source swapped for the
     * buffered stream, so errorBody must be non-null, as intercept checks.
     */
    private Response buildErrorResponse(final Response response, InputStream yodaStream) {
        Response2 responseWrapper = new Response2() {
            @Override
            public ResponseBody body() {
                return null;
            }

            @Override
            public String url() {
                return response.url();
            }

            @Override
            public int code() {
                return response.code();
            }

            @Override
            public String reason() {
                return response.message();
            }

            @Nullable
            @Override
            public List<Header2> headers() {
                return response.headers();
            }
        };

        return Response.error(response.errorBody().newBuilder().source(yodaStream).build(), responseWrapper);
    }


    /**
     * Headers are scanned in order. With `sec-yoda-check: true` and `Content-Type` containing
     * DFPConfigs' JSON type, the result is true. A `sec-yoda-check` of false, or a `Content-Type`
     * lacking that type, returns false at once, and a missing `sec-yoda-check` header also gives
     * false.
     */
    public boolean isYodaChallenge(Response response) {
        boolean kNEEDSYODA = false;
        if (response != null && response.code() == 418) {
            //验证header是否包含sec－yoda－check，并且为true
            List<Header2> headers = response.headers();

            for (Header2 header : headers) {
                if (header == null || TextUtils.isEmpty(header.name())) {
                    continue;
                }

                if (header.name().equalsIgnoreCase("sec-yoda-check")) {
                    kNEEDSYODA = "true".equalsIgnoreCase(header.value());
                    if (!kNEEDSYODA) {
                        return false;
                    }
                }
                //判断返回值是否json
                if (header.value() != null && "Content-Type".equals(header.name())
                        && !header.value().contains(DFPConfigs.getContentType(ContentType.application_json))) {
                    return false;
                }

            }
            return kNEEDSYODA;
        }
        return false;
    }

    /**
     * The response captured here is the rebuilt error response. It is used for fallback delivery
     * and for the shark-header check.
     */
    private YodaResponseListener buildYodaCallback(final Call originalCall, final Response response, final EnvChangeListener callback) {
        return new YodaResponseListener() {
            @Override
            public void onYodaResponse(String requestCode, String responseToken) {
                //yoda 验证成功后延迟重发原请求
                if (handler != null) {
                    // The resend runs after a fixed 1000 ms delay.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // Reports 901 when the error response had M-SHARK-DURATION,
                                // otherwise 902.
                                ReportSampler.report("risk_resend_count", hasSharkDuration(response) ? 901 : 902, 0L, 100);
                                //重发原来的请求过去
                                originalCall.enqueue(new EnvChangeListener() {
                                    @Override
                                    public void onResponse(Call call, Response response) {
                                        RiskLogger.log("RiskResponseInterceptor", "buildYodaCallback retry execute ", true);
                                        if (callback != null) {
                                            // The result is delivered against originalCall rather
                                            // than the call object passed to this listener.
                                            callback.onResponse(originalCall, response);
                                        }
                                        //上报异常状态
                                        if (response != null && response.code() >= 400) {
                                            // Failed resends with status 400 or above are reported
                                            // with the original request URL, or an empty string if
                                            // it is unavailable.
                                            ReportSampler.reportWithUrl("risk_resend_fail", response.code(), 0L,
                                                    (originalCall != null && originalCall.request() != null) ? originalCall.request().url() : "",
                                                    100);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Throwable t) {
                                        if (callback != null) {
                                            callback.onFailure(call, t);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // If enqueueing or reporting throws, the caller still gets an
                                // answer: the stored error response.
                                RiskLogger.log("RiskResponseInterceptor", "" + e.getMessage(), true);
                                //直接返回
                                if (callback != null) {
                                    callback.onResponse(originalCall, response);
                                }
                            }
                        }
                    }, 1000L);
                }
                // The entry is removed right away, before the delayed resend has run.
                if (listeners != null) {
                    listeners.remove(requestCode);
                }
            }

            @Override
            public void onCancel(String requestCode) {
                // On cancel the caller receives the original challenge error response, so its own
                // error handling applies.
                if (callback != null) {
                    RiskLogger.log("RiskResponseInterceptor", "buildYodaCallback onCancel ", true);
                    callback.onResponse(originalCall, response);
                }
                if (listeners != null) {
                    listeners.remove(requestCode);
                }
            }

            @Override
            public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                // Errors are treated like cancellation: the buffered error response is delivered
                // and the listener dropped.
                if (callback != null) {
                    RiskLogger.log("RiskResponseInterceptor", "buildYodaCallback onError ", true);
                    callback.onResponse(originalCall, response);
                }
                if (listeners != null) {
                    listeners.remove(requestCode);
                }
            }
        };
    }

}
