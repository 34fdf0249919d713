/*
 * Carries script HTTP calls made through "sharkHttp.exec" onto a shared network service. exec
 * turns a NetworkArgument into a Request, builds the static thread pool, interceptor and
 * NVNetworkService on first use, and hands off to execOnThreadPool. On a pool thread,
 * execOnThreadPool runs the request synchronously and sends either statusCode and data or a
 * failure object from buildPicassoError. It then closes the request record in RequestUtil and logs
 * a network_request event through reportPerformance. The static service and interceptor are shared
 * by all instances, and the interceptor's signature flag is set on each call just before
 * submission.
 */
package com.dianping.picasso.commonbridge;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.module.NetworkModule;
import com.dianping.picassocontroller.monitor.PageEventRecorder;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PerformanceHost;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor;
import com.meituan.metrics.traffic.reflection.NVNetworkTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

@PCSBModule(
        name = "sharkHttp"
)
@Keep
public class SharkHttpModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    private long startTime;

    /**
     * Created on the first exec and reused by every later call and instance; it is built from
     * PicassoEnvironment.globalContext, not from the calling host's context.
     */
    private static NVNetworkService networkService;
    private static ExecutorService executorService;
    /**
     * A single interceptor is registered into networkService when the service is built; because it
     * is shared, its signature flag holds whatever the latest exec set.
     */
    private static SharkRxInterceptor sharkRxInterceptor;

    @PCSBMethod(
            name = "exec"
    )
    @Keep
    public void exec(final PicassoHost vc, final SharkHttpModule.NetworkArgument argument, final PicassoBridge callback) {
        if (PatchProxy.isSupport(new Object[]{vc, argument, callback}, this, changeQuickRedirect, false, "8fba4845eb497a28071e01807fc65901", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, argument, callback}, this, changeQuickRedirect, false, "8fba4845eb497a28071e01807fc65901");
            return;
        }
        // Kept on the module and copied per request before the worker thread records the performance event.
        startTime = System.currentTimeMillis();
        // Opens the RequestUtil record keyed by the raw url; the worker later closes the same key.
        RequestUtil.recordRequestStartInfo(vc, argument.url);

        Request.Builder builder = new Request.Builder();
        try {
            // headers is a JSON object encoded as a string, and each key is added with its value
            // read by optString; malformed JSON is logged and the request continues without these
            // headers.
            if (!TextUtils.isEmpty(argument.headers)) {
                JSONObject headers = new JSONObject(argument.headers);
                Iterator<String> it = headers.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    builder.addHeaders(key, headers.optString(key));
                }
            }
        } catch (JSONException e) {
            Log.e(NetworkModule.class.getSimpleName(), e.toString());
        }
        // An empty method falls back to GET, which also covers an explicit empty string or null
        // sent by the script in place of the field's default.
        builder.method(TextUtils.isEmpty(argument.method) ? "GET" : argument.method);
        if (!TextUtils.isEmpty(argument.url)) {
            builder.url(argument.url);
        }
        // timeout is given in seconds and multiplied by 1000, e.g. 5 becomes 5000; zero or a
        // negative value leaves the builder's default.
        if (argument.timeout > 0) {
            builder.timeout(argument.timeout * 1000);
        }
        if (!TextUtils.isEmpty(argument.body)) {
            // The body is sent as the bytes of the string in the platform default charset.
            builder.input(new ByteArrayInputStream(argument.body.getBytes()));
        }

        if (executorService == null) {
            executorService = Jarvis.newCachedThreadPool("Shark_Http_Module_Thread");
        }
        // The interceptor has to exist before networkService is built, because the service builder
        // registers it once at build time.
        if (sharkRxInterceptor == null) {
            // The interceptor keeps the context of the first host that calls exec; a null context
            // leaves it without an NVCandyInterceptor, so later calls always proceed unchanged.
            sharkRxInterceptor = new SharkRxInterceptor(vc.getContext());
        }
        if (networkService == null) {
            NVDefaultNetworkService.Builder builderService = new NVDefaultNetworkService.Builder(PicassoEnvironment.globalContext);
            NVNetworkTrafficHook.hook(builderService);
            builderService.addRxInterceptor(sharkRxInterceptor);
            networkService = builderService.build();
        }
        // The flag is set on every call, including false, so a request without signature does not
        // inherit the flag from an earlier signed one.
        sharkRxInterceptor.setSignature(argument.signature);
        execOnThreadPool(vc, argument, callback, builder.build());
    }

    private void execOnThreadPool(final PicassoHost vc, final SharkHttpModule.NetworkArgument argument, final PicassoBridge callback, final Request request) {
        if (PatchProxy.isSupport(new Object[]{vc, argument, callback, request}, this, changeQuickRedirect, false, "814ee587209eec43c7c159a5c6e315c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, argument, callback, request}, this, changeQuickRedirect, false, "814ee587209eec43c7c159a5c6e315c8");
            return;
        }
        // exec creates executorService before calling this method, so returning here would send no
        // callback.
        if (executorService == null) {
            return;
        }
        final long startTime = this.startTime;
        executorService.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "971d5b8f6b6181dce5980067bf5271dd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "971d5b8f6b6181dce5980067bf5271dd");
                    return;
                }
                // execSync blocks the pool thread, not the bridge caller, until a Response
                // arrives.
                Response response = networkService.execSync(request);
                if (response.isSuccess()) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("statusCode", response.statusCode());
                        // data is the raw body decoded into a string with the platform default
                        // charset; the script has to parse it itself if it holds JSON.
                        result.put("data", new String(response.result()));
                        callback.success(result);
                        RequestUtil.recordRequestEndInfo(vc, argument.url, "success_complete");
                        // The event tag appends the bridge callback id to the url, e.g. "/api"
                        // with id 12 gives "/api@12", so concurrent calls to the same url stay
                        // distinct in the event log.
                        reportPerformance(vc, startTime, argument.url + "@" + callback.getId(), "success");
                    } catch (JSONException e) {
                        callback.fail(buildPicassoError(0, "request success, but fail when build result", new JSONObject()));
                        RequestUtil.recordRequestEndInfo(vc, argument.url, "fail");
                        NovaCodeLog.e(SharkHttpModule.class, e.getMessage());
                        reportPerformance(vc, startTime, argument.url + "@" + callback.getId(), "fail");
                    }
                } else {
                    // A non-success response passes the service's status code as errCode and the
                    // error's toString as errMsg.
                    callback.fail(buildPicassoError(response.statusCode(), response.error().toString(), new JSONObject()));
                    RequestUtil.recordRequestEndInfo(vc, argument.url, "fail");
                    reportPerformance(vc, startTime, argument.url + "@" + callback.getId(), "fail");
                }
            }
        });
    }

    /**
     * Builds the object that callback.fail receives, with fields errCode, errMsg and info; a
     * JSONException from put is swallowed, and the fields set so far are returned.
     */
    private JSONObject buildPicassoError(int errCode, String errMsg, JSONObject info) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg, info}, this, changeQuickRedirect, false, "516596fc965ab38fb68b63432e3af39a", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg, info}, this, changeQuickRedirect, false, "516596fc965ab38fb68b63432e3af39a");
        }
        JSONObject error = new JSONObject();
        try {
            error.put("errCode", errCode);
            error.put("errMsg", errMsg);
            error.put("info", info);
        } catch (JSONException e) {

        }
        return error;
    }

    /**
     * Records a "network_request" event from startTime until now, tagged with url and state. It is
     * skipped for controllers that are not PerformanceHost or that have no event recorder.
     */
    private void reportPerformance(PicassoHost vc, long startTime, @NonNull String url, @NonNull String state) {
        if (PatchProxy.isSupport(new Object[]{vc, new Long(startTime), url, state}, this, changeQuickRedirect, false, "e109a02b321aaea4d2b97931a8533c55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, new Long(startTime), url, state}, this, changeQuickRedirect, false, "e109a02b321aaea4d2b97931a8533c55");
            return;
        }
        if (!(vc instanceof PerformanceHost)) {
            return;
        }

        PerformanceHost viewController = (PerformanceHost) vc;
        PageEventRecorder pageEventRecorder = viewController.getPageEventRecorder();
        if (pageEventRecorder == null) return;

        HashMap<String, String> extra = new HashMap<>();
        extra.put("url", url);
        extra.put("state", state);

        // Start is the time copied when the request was submitted, and end is taken here after the
        // callback, so the recorded span includes the callback's own time.
        pageEventRecorder.recordEvent("network_request", startTime, System.currentTimeMillis(), extra);
    }

    @Keep
    @PCSModel
    public static class NetworkArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String url;
        public String method = "GET";
        public String headers;
        public String body;
        public int timeout;
        public boolean signature = false;
    }

    /**
     * Sits in networkService's Rx chain and hands the chain to NVCandyInterceptor, or passes the
     * request through unchanged, depending on the flag set by setSignature.
     */
    public static class SharkRxInterceptor implements RxInterceptor {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean signature;
        private NVCandyInterceptor nvCandyInterceptor;

        public SharkRxInterceptor(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b8559431e97908e5db829cf668b6aee8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b8559431e97908e5db829cf668b6aee8");
                return;
            }
            this.signature = false;
            if (context != null) {
                this.nvCandyInterceptor = new NVCandyInterceptor(context);
            }

        }

        @Override
        public Observable<Response> intercept(RxInterceptor.Chain chain) {
            if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "ed26c4a05731be4e566dcc815b2ce134", 4611686018427387904L)) {
                return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "ed26c4a05731be4e566dcc815b2ce134");
            }
            // Both conditions have to hold, so the flag has no effect when the interceptor was
            // constructed without a context.
            return this.signature && this.nvCandyInterceptor != null ? this.nvCandyInterceptor.intercept(chain) : chain.proceed(chain.request());
        }

        public void setSignature(boolean signature) {
            this.signature = signature;
        }
    }

}
