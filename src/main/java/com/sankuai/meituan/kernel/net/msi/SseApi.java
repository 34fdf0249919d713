/*
 * Exposes server-sent-event streaming to the MSI bridge. The SseTask.start handler builds an HTTP
 * request from the caller's parameters and opens an event source. SseTask.abort cancels one
 * source, and onDestroy cancels them all. Open streams live in a concurrent map keyed by the
 * taskId taken from each call's inner arguments, so start and abort for the same task meet on that
 * key. Several methods have empty bodies and only declare callback names and payload types for the
 * bridge, while URL checks, parameter and header extras and body encoding are delegated to
 * CacheAdsTask helpers.
 */
package com.sankuai.meituan.kernel.net.msi;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiResult;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.MsiConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.EventSourceFactory;
import com.sankuai.meituan.kernel.net.msi.sse.SseConnectParam;
import com.sankuai.meituan.kernel.net.msi.sse.SseErrorEvent;
import com.sankuai.meituan.kernel.net.msi.sse.SseMessageEvent;
import com.sankuai.meituan.retrofit2.Headers2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts as both a bridge API and a LifecycleCallback, so the host drives onCreate, onPause,
 * onResume and onDestroy; only onDestroy does work beyond the patch check.
 */
public class SseApi implements IMsiApi, LifecycleCallback {
    /**
     * Shared by every method: when PatchProxy.isSupport reports true for a method, the call is
     * routed through PatchProxy.accessDispatch and the method's own body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Live event sources by taskId, at most one per id, because start cancels any source it
     * replaces under the same key.
     */
    private ConcurrentHashMap<String, com.sankuai.meituan.retrofit2.raw.EventSource> eventSources;

    public SseApi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ff22c59af42106d62d7293d4d8bd8b80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ff22c59af42106d62d7293d4d8bd8b80");
        } else {
            // The map is created only on the unpatched path of the constructor.
            this.eventSources = new ConcurrentHashMap<>();
        }
    }

    /**
     * Base entry for the SseTask name; it returns the shared empty response and does no work
     * itself.
     */
    @MsiApiMethod(name = "SseTask")
    public EmptyResponse SseTask(ApiContext apiContext) {
        return EmptyResponse.INSTANCE;
    }

    /**
     * Declares the SseTask.onOpen callback event; the body is empty.
     */
    @MsiApiMethod(name = "SseTask.onOpen", isCallback = true)
    public void onOpen(ApiContext apiContext) {
    }

    @MsiApiMethod(name = "SseTask.onClosed", isCallback = true)
    public void onClose(ApiContext apiContext) {
    }

    @MsiApiMethod(name = "SseTask.start", onSerializedThread = true, request = SseConnectParam.class)
    public void createSseConnection(SseConnectParam sseConnectParam, ApiContext apiContext) {
        Object[] args = {sseConnectParam, apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e77085f5f4d65b17820a542c7a4147b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e77085f5f4d65b17820a542c7a4147b0");
            return;
        }
        // taskId comes from the bridge's inner arguments rather than from SseConnectParam; a
        // missing key and a JSON null both become null and fail the check below.
        JsonElement taskIdElement = apiContext.getInnerArgs().get("taskId");
        String taskId = taskIdElement == null || taskIdElement.isJsonNull() ? null : taskIdElement.getAsString();
        String url = sseConnectParam.url;
        String method = sseConnectParam.method;
        // For example, a call with no method sends GET, and that method is what gets passed on to
        // buildRequestBody along with data.
        if (method == null) {
            method = "GET";
        }
        JsonElement jsonElement = sseConnectParam.data;
        // Checked in order, first an empty taskId and then URL validity; each failure reports code
        // 29999 and opens nothing.
        if (taskId == null || taskId.isEmpty()) {
            apiContext.onError("taskId 为空", ApiError.withCode(29999));
        } else if (CacheAdsTask.isValidUrl(url)) {
            // Query parameters from param are appended first, then the _mt-derived parameters
            // built with the request context.
            String requestUrl = CacheAdsTask.appendMtParams(CacheAdsTask.appendParams(url, sseConnectParam.param), sseConnectParam._mt, apiContext.requestContext);
            Headers2 headers = buildHeaders(sseConnectParam, apiContext);
            // The content-type value is read from the merged headers, so caller headers take part
            // in choosing the body encoding; the data type is derived from the JSON element
            // itself.
            RequestBody body = CacheAdsTask.buildRequestBody(method, jsonElement, CacheAdsTask.dataTypeOf(jsonElement), headers.get("content-type"), null, true);
            Request request = new Request.Builder().url(requestUrl).method(method).timeout(0).body(body).headers(headers.headerList()).build();
            com.sankuai.meituan.retrofit2.raw.EventSourceListener listener = new com.sankuai.meituan.retrofit2.raw.EventSourceListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

            };
            try {
                // A fresh Retrofit instance is built for every connection.
                com.sankuai.meituan.retrofit2.raw.EventSource eventSource = createRetrofit().newEventSource(request, listener);
                eventSource.connect();
                // The source is stored only after connect returns. If newEventSource or connect
                // throws, nothing is stored, any earlier source for this taskId stays in the map,
                // and the caller gets code 20001.
                com.sankuai.meituan.retrofit2.raw.EventSource previous = this.eventSources.put(taskId, eventSource);
                // Restarting the same taskId replaces its map entry; the replaced source is
                // cancelled, and a failing cancel is only logged without affecting the new
                // connection.
                if (previous != null && previous != eventSource) {
                    try {
                        previous.cancel();
                    } catch (Exception cancelException) {
                        MsiLog.log("sseConnection close fail");
                    }
                }
            } catch (Exception e) {
                MsiLog.log("sse connection error, url is " + requestUrl);
                apiContext.onError("sse 连接失败", ApiError.withCode(20001));
                return;
            }
            // Success is reported only after the new source is connected and stored.
            apiContext.onSuccess(null);
        } else {
            apiContext.onError("url 格式不合法", ApiError.withCode(29999));
        }
    }

    @MsiApiMethod(name = "SseTask.abort")
    public void closeSseConnection(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "633625b361ee03fc1d83bd563c6da08d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "633625b361ee03fc1d83bd563c6da08d");
            return;
        }
        JsonElement taskIdElement = apiContext.getInnerArgs().get("taskId");
        String taskId = taskIdElement == null || taskIdElement.isJsonNull() ? null : taskIdElement.getAsString();
        if (taskId == null || taskId.isEmpty()) {
            apiContext.onError("taskId 为空", ApiError.withCode(29999));
            return;
        }
        // attachTaskId ties the taskId to the result returned in both success paths below.
        MsiResult msiResult = new MsiResult();
        MsiConfigManager.attachTaskId(msiResult, taskId);
        com.sankuai.meituan.retrofit2.raw.EventSource eventSource = this.eventSources.get(taskId);
        // Aborting an unknown or already closed taskId is not an error: it is logged and still
        // reported as success.
        if (eventSource == null) {
            MsiLog.log("taskId: " + taskId + " eventSource not found");
            apiContext.onSuccess(msiResult);
            return;
        }
        try {
            // Removed before cancel, so the entry is gone even when cancel throws; that failure is
            // only logged, and success is still reported.
            this.eventSources.remove(taskId);
            eventSource.cancel();
        } catch (Exception e) {
            MsiLog.log("sseConnection close fail");
        }
        apiContext.onSuccess(msiResult);
    }

    /**
     * Declares the onMessage callback with SseMessageEvent as its payload type; the body is empty.
     */
    @MsiApiMethod(name = "SseTask.onMessage", response = SseMessageEvent.class, isCallback = true)
    public void onMessage(ApiContext apiContext) {
    }

    /**
     * Declares the onError callback with SseErrorEvent as its payload type; the body is empty.
     */
    @MsiApiMethod(name = "SseTask.onError", response = SseErrorEvent.class, isCallback = true)
    public void onError(ApiContext apiContext) {
    }

    /**
     * Header order matters: Accept is set to text/event-stream first, then caller headers are
     * merged with putAll, so a caller entry keyed exactly "Accept" replaces the default, and
     * appendMtHeaders adds the _mt extras last. A null header map just keeps the default.
     */
    private Headers2 buildHeaders(SseConnectParam sseConnectParam, ApiContext apiContext) {
        Object[] args = {sseConnectParam, apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "25aaa1840648b1fc58dcd986568519ce", 4611686018427387904L)) {
            return (Headers2) PatchProxy.accessDispatch(args, this, redirect, false, "25aaa1840648b1fc58dcd986568519ce");
        }
        HashMap hashMap = new HashMap();
        hashMap.put("Accept", "text/event-stream");
        if (sseConnectParam.header != null) {
            hashMap.putAll(sseConnectParam.header);
        }
        return Headers2.of(CacheAdsTask.appendMtHeaders(hashMap, sseConnectParam._mt, apiContext.requestContext));
    }

    private Retrofit createRetrofit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The base URL comes from CacheAdsTask.baseUrl, and the event-source factory overrides
        // enableRisk to return true.
        return PatchProxy.isSupport(args, this, redirect, false, "5cc1f6f82e60bee6683148b94690363b", 4611686018427387904L) ? (Retrofit) PatchProxy.accessDispatch(args, this, redirect, false, "5cc1f6f82e60bee6683148b94690363b") : new Retrofit.Builder().baseUrl(CacheAdsTask.baseUrl).eventSourceFactory(new EventSourceFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean enableRisk() {
                return true;
            }
        }).build();
    }

    private void closeAllEventSources() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3de05cab20945ab0feb9f57ff0904d56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3de05cab20945ab0feb9f57ff0904d56");
            return;
        }
        // values() is a live view of the map; the sources are cancelled in turn and the map is
        // cleared afterwards in any case, so later aborts find nothing and simply report success.
        Collection<com.sankuai.meituan.retrofit2.raw.EventSource> values = this.eventSources.values();
        try {
            for (com.sankuai.meituan.retrofit2.raw.EventSource eventSource : values) {
                eventSource.cancel();
            }
        } catch (Exception e) {
        }
        this.eventSources.clear();
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "09a3dd816f3c7e2ea9f1a468fb238fe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "09a3dd816f3c7e2ea9f1a468fb238fe7");
        } else {
            // Teardown path: every open stream is cancelled when the host destroys this API.
            closeAllEventSources();
        }
    }

    @Override
    public void onCreate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // onCreate, onPause and onResume do nothing beyond the patch check, so open streams keep
        // running across pause and resume.
        if (PatchProxy.isSupport(args, this, redirect, false, "559a16a1d8255adf283d3aa122850024", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "559a16a1d8255adf283d3aa122850024");
        }
    }

    @Override
    public void onPause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0ad7005f5b809ea8b7afaeaa0982fa71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0ad7005f5b809ea8b7afaeaa0982fa71");
        }
    }

    @Override
    public void onResume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ed188ff5b1b14161426d626b4b3a5426", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ed188ff5b1b14161426d626b4b3a5426");
        }
    }
}
