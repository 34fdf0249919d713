/*
 * Inspects each MApi response for a Yoda verification demand and, when one is found, starts
 * YodaConfirm with the response's requestCode and a listener that re-executes the original request
 * after success or fails it otherwise. intercept first reports bad or notable HTTP responses, then
 * parseYodaResponse turns the response into a YodaCheckResult, reading the JSON body for status
 * 452 and the sec-yoda-check header plus a JSON body for other statuses. Pending listeners sit in
 * a map keyed by requestCode, added when a check starts and removed by whichever listener callback
 * fires. intercept returns true exactly on the paths where it starts a check or calls
 * onRequestFailed itself.
 */
package com.meituan.android.risk.mapi.interceptors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.interceptors.MApiInterceptors;
import com.dianping.dataservice.mapi.utils.MApiConfig;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.risk.mapi.bean.YodaCheckResult;
import com.meituan.android.risk.mapi.monitor.report.ReportSampler;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.DataListener;

/**
 * 拦截 MApi 响应，需要时拉起 Yoda 验证，验证通过后重新发起请求
 */
public class YodaConfirmInterceptor implements MApiInterceptors.ResponseInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Listeners for checks in progress, keyed by requestCode; a second check with the same
     * requestCode replaces the earlier entry.
     */
    private HashMap<String, YodaResponseListener> listeners;
    /**
     * Handler on the main looper, so the retried request is executed on the main thread after the
     * delay.
     */
    private Handler mainHandler;
    /**
     * Delay in milliseconds before the original request is run again after a passed check; the
     * constructor sets it to 1000.
     */
    private int timeoutMs;

    /**
     * Static accessor the anonymous listener uses to reach mainHandler.
     */
    public static Handler getHandler(YodaConfirmInterceptor yodaConfirmInterceptor){
        return yodaConfirmInterceptor.mainHandler;
    }

    /**
     * Static accessor the anonymous listener uses to remove its own entry from listeners once a
     * callback fires.
     */
    public static HashMap getListeners(YodaConfirmInterceptor yodaConfirmInterceptor){
        return yodaConfirmInterceptor.listeners;
    }

    public YodaConfirmInterceptor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "848be3bb7a7890a8ad74a19b8ec4b09b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "848be3bb7a7890a8ad74a19b8ec4b09b");
            return;
        }
        this.timeoutMs = 1000;
        this.context = context;
        this.listeners = new HashMap<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // MApiConfig is initialised when the interceptor is built; intercept later reads
        // isYodaEnabled from it for 452 responses.
        MApiConfig.getInstance().init();
    }

    @Override
    public boolean intercept(final MApiService mApiService, final MapiRequest request, final DataListener handler, MApiResponse response) {
        Object[] objArr = {mApiService, request, handler, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b646f40b301a39841dde6010a2db84fb", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b646f40b301a39841dde6010a2db84fb");
        }
        // A null response is reported and left to other handling, as there is nothing to parse.
        if (response == null) {
            ReportSampler.reportEventWithUrl("risk_response_bad", 900, 0, request != null ? request.url() : "", 100);
            return false;
        }
        // Missing headers, or a status of 400 or more without an error object, is reported as bad,
        // but processing continues.
        if (response.headers() == null || (response.statusCode() >= 400 && response.error() == null)) {
            ReportSampler.reportEventWithUrl("risk_response_bad", 900, 0, request != null ? request.url() : "", 100);
        }
        reportHttpErrorCode(response, request != null ? request.url() : "");
        // parseYodaResponse gives null when a non-452 response carries sec-yoda-check true and a
        // JSON or untyped body that fails YodaCheckResult.fromJson; that case is reported and the
        // response passes on unchanged.
        final YodaCheckResult yodaCheckResult = parseYodaResponse(response);
        if (yodaCheckResult == null) {
            ReportSampler.reportEvent("risk_parse_mtsi_fail", 900, 0, 100);
            return false;
        }
        // Status 452: a check starts only when Yoda is enabled both in MApiConfig and on the
        // request and the body gave yodaCode 406 with a non-empty requestCode; any other 452 fails
        // the request at once. Example: body {"code":406,"customData":{"requestCode":"r1"}} starts
        // a check keyed r1, while {"code":406} fails it.
        if (yodaCheckResult.statusCode == 452) {
            if (MApiConfig.getInstance().isYodaEnabled() && request.isYodaEnabled()) {
                if (yodaCheckResult.hasValidRequestCode()) {
                    YodaResponseListener listener = createYodaListener(mApiService, request, handler, response);
                    YodaConfirm.interceptConfirm(this.context, yodaCheckResult.requestCode, listener);
                    this.listeners.put(yodaCheckResult.requestCode, listener);
                } else {
                    ReportSampler.reportEvent("risk_parse_mtsi_fail", 900, 0, 100);
                    handler.onRequestFailed(request, response);
                }
            } else {
                handler.onRequestFailed(request, response);
            }
            return true;
        }
        // Any status other than 452 and 418 is left alone, even if a Yoda body was parsed.
        if (yodaCheckResult.statusCode != 418) {
            return false;
        }
        // Status 418 needs the stricter native check: yodaCode 406, yodaReady native and a
        // requestCode, which fromJson guarantees when it succeeded; a 418 without sec-yoda-check
        // true keeps yodaCode -1 and so fails here.
        if (yodaCheckResult.isNativeConfirm()) {
            YodaResponseListener listener2 = createYodaListener(mApiService, request, handler, response);
            YodaConfirm.interceptConfirm(this.context, yodaCheckResult.requestCode, listener2);
            this.listeners.put(yodaCheckResult.requestCode, listener2);
        } else {
            ReportSampler.reportEvent("risk_parse_mtsi_fail", 900, 0, 100);
            handler.onRequestFailed(request, response);
        }
        return true;
    }

    private void reportHttpErrorCode(MApiResponse response, String url) {
        if (PatchProxy.isSupport(new Object[]{response, url}, this, changeQuickRedirect, false, "62e3bb43925f98532b6efe90732b8dd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response, url}, this, changeQuickRedirect, false, "62e3bb43925f98532b6efe90732b8dd7");
        } else if (response != null) {
            int code = response.statusCode();
            // Only these five statuses are reported, tagged with the status code itself and the
            // request url; the rest pass without a report.
            if (code == 302 || code == 403 || code == 414 || code == 418 || code == 431) {
                ReportSampler.reportEventWithUrl("risk_http_error_code", response.statusCode(), 0, url, 100);
            }
        }
    }

    private YodaCheckResult parseYodaResponse(MApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "e39480105c4a5a5eb1e18e9dde4ab4d8", 4611686018427387904L)) {
            return (YodaCheckResult) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "e39480105c4a5a5eb1e18e9dde4ab4d8");
        }
        // Starts from a default result carrying only the status code, so a 452 body that cannot be
        // parsed still yields a non-null result with yodaCode -1, which intercept then fails.
        YodaCheckResult result = new YodaCheckResult();
        result.statusCode = response.statusCode();
        if (result.statusCode == 452) {
            try {
                JSONObject json = new JSONObject(response.body().string());
                JSONObject customData = json.optJSONObject("customData");
                if (customData != null) {
                    // optString gives an empty string rather than null for a missing requestCode,
                    // which hasValidRequestCode still rejects.
                    result.requestCode = customData.optString("requestCode");
                }
                result.yodaCode = json.getInt("code");
            } catch (JSONException ignored) {
            }
        } else {
            String yodaCheck = "";
            String contentType = null;
            try {
                List<com.dianping.apache.http.NameValuePair> headers = response.headers();
                if (headers != null) {
                    // Header names are compared ignoring case; if a header repeats, its last value
                    // wins.
                    for (com.dianping.apache.http.NameValuePair header : headers) {
                        if (header != null) {
                            if (header.getName().equalsIgnoreCase("sec-yoda-check")) {
                                yodaCheck = header.getValue();
                            }
                            if (header.getName().equalsIgnoreCase("Content-Type")) {
                                contentType = header.getValue();
                            }
                        }
                    }
                }
                // Unless sec-yoda-check equals true in any case, the body is not read and the
                // default result is returned.
                if (!yodaCheck.equalsIgnoreCase("true")) {
                    return result;
                }
                // The body is parsed when no Content-Type was sent or it contains the JSON type
                // from DFPConfigs; other types keep the default result. fromJson gives back a
                // result without a status, so the status is copied in when it succeeds.
                if (TextUtils.isEmpty(contentType) || contentType.contains(DFPConfigs.getContentType(ContentType.application_json))) {
                    result = YodaCheckResult.fromJson(response.body().string());
                    if (result != null) {
                        result.statusCode = response.statusCode();
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    private YodaResponseListener createYodaListener(final MApiService mApiService, final MapiRequest request, final DataListener handler, final MApiResponse response) {
        if (PatchProxy.isSupport(new Object[]{mApiService, request, handler, response}, this, changeQuickRedirect, false, "ce21e84937cabc81213f727b4daf9e90", 4611686018427387904L)) {
            return (YodaResponseListener) PatchProxy.accessDispatch(new Object[]{mApiService, request, handler, response}, this, changeQuickRedirect, false, "ce21e84937cabc81213f727b4daf9e90");
        }
        // Each listener captures the service, request, handler and failed response of one
        // intercepted call.
        return new YodaResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onYodaResponse(String requestCode, String str) {
                Object[] objArr = {requestCode, str};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a5b678b6414123e873cb4c6eb0f48ca", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a5b678b6414123e873cb4c6eb0f48ca");
                    return;
                }
                // On success the same request and handler are executed again after timeoutMs on
                // the main thread; the callback's second argument is not used.
                if (YodaConfirmInterceptor.getHandler(YodaConfirmInterceptor.this) != null) {
                    // 验证通过后延迟重新发起原请求
                    YodaConfirmInterceptor.getHandler(YodaConfirmInterceptor.this).postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "291804be96b7ef24c4b37bb35b60f3d1", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "291804be96b7ef24c4b37bb35b60f3d1");
                                return;
                            }
                            // A null service skips the retry, so the handler then gets no callback
                            // at all for this request.
                            if (mApiService != null) {
                                mApiService.exec(request, handler);
                            }
                        }
                    }, (long) YodaConfirmInterceptor.this.timeoutMs);
                }
                // The entry is removed right away, before the delayed retry runs.
                if (YodaConfirmInterceptor.getListeners(YodaConfirmInterceptor.this) != null) {
                    YodaConfirmInterceptor.getListeners(YodaConfirmInterceptor.this).remove(requestCode);
                }
            }

            @Override
            public void onCancel(String str) {
                Object[] objArr = {str};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc3efefb6e751cab9f16353ff60fd5ed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc3efefb6e751cab9f16353ff60fd5ed");
                    return;
                }
                // Cancel and error both end the original request with the stored failed response,
                // then drop the listener entry keyed by the callback's argument.
                if (handler != null) {
                    handler.onRequestFailed(request, response);
                }
                if (YodaConfirmInterceptor.getListeners(YodaConfirmInterceptor.this) != null) {
                    YodaConfirmInterceptor.getListeners(YodaConfirmInterceptor.this).remove(str);
                }
            }

            @Override
            public void onError(String str, com.meituan.android.yoda.retrofit.Error error) {
                Object[] objArr = {str, error};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8de4de2f54a387be119fcccb384f873", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8de4de2f54a387be119fcccb384f873");
                    return;
                }
                if (handler != null) {
                    handler.onRequestFailed(request, response);
                }
                if (YodaConfirmInterceptor.getListeners(YodaConfirmInterceptor.this) != null) {
                    YodaConfirmInterceptor.getListeners(YodaConfirmInterceptor.this).remove(str);
                }
            }
        };
    }
}
