/*
 * Gives request code one static entry point to an optional IRequestListener. On first use,
 * getListener looks up the first implementation registered under
 * mt_common_net_request_listener_service, and each public method forwards to it. No default
 * listener is built, so when nothing is registered every forwarding method returns a neutral value
 * instead. That means null for wrapRequest, getRequestExtras and getConfig, false for the flags
 * and 0 for getMaxRetries, while the start and finish callbacks do nothing. isNetControllerEnabled
 * and getMaxPayloadSize skip the listener and read NetControllerCenterService instead.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.Map;

/**
 * 请求监听器的静态入口，监听器通过 ServiceLoader 懒加载
 */
public class RequestListenerFacade {
    /**
     * Written once inside the lock in getListener and read without locking afterwards; volatile
     * makes that write visible to other threads.
     */
    private static volatile IRequestListener listener;
    private static volatile boolean initialized = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    private static IRequestListener getListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in the other guarded methods, a set changeQuickRedirect that PatchProxy accepts takes
        // over the call, and its result is returned unchanged.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9f5bcdd2a0492a5da69612a72d4b4b55", 4611686018427387904L)) {
            return (IRequestListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9f5bcdd2a0492a5da69612a72d4b4b55");
        }
        // Fast path without the lock: once initialized is true, calls return the stored listener
        // without entering the synchronized block.
        if (!initialized) {

            synchronized (RequestListenerFacade.class) {
                // Checked again inside the lock because another thread may have finished the
                // lookup while this one waited.
                if (!initialized) {
                    List<IRequestListener> list = ServiceLoader.loadServices(IRequestListener.class, "mt_common_net_request_listener_service");
                    // An empty or null list leaves listener null; initialized is still set below,
                    // so the lookup is not repeated and the facade keeps running without a
                    // listener.
                    if (list != null && !list.isEmpty()) {
                        listener = list.get(0);
                    }
                    // Written after listener, so a thread that reads true in the unlocked check
                    // also sees the listener value.
                    initialized = true;
                }
            }
        }
        return listener;
    }

    /**
     * 包装Request，返回RequestWrapper
     */
    public static RequestWrapper wrapRequest(Request2 originRequest, String requestName) {
        Object[] objArr = {originRequest, requestName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "edbd3fcb7edd18f75911ef00f462cbb9", 4611686018427387904L)) {
            return (RequestWrapper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "edbd3fcb7edd18f75911ef00f462cbb9");
        }
        IRequestListener listener2 = getListener();
        // Callers have to handle null here, since no RequestWrapper is built without a listener.
        if (listener2 == null) {
            return null;
        }
        // The listener receives the request and name unchanged and decides which wrapper, if any,
        // to return.
        return listener2.wrapRequest(originRequest, requestName);
    }

    /**
     * 请求开始后回调
     *
     * @param request     开始请求的请求类
     * @param requestName 请求名称
     */
    public static void onRequestStart(Request2 request, String requestName) {
        Object[] objArr = {request, requestName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5d37787848deb0d9a771ec8da35e14c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5d37787848deb0d9a771ec8da35e14c4");
            return;
        }
        // Any facade method, including this callback, can be the first call and so trigger the
        // ServiceLoader lookup.
        IRequestListener listener2 = getListener();
        if (listener2 == null) {
            return;
        }
        // Any exception thrown by the listener reaches the caller, because nothing here catches
        // it.
        listener2.onRequestStart(request, requestName);
    }

    /**
     * 请求结束后回调
     */
    public static void onRequestFinish(Request2 request, String requestName) {

        Object[] objArr = {request, requestName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1f71dee10763ffa113330f8c9338eff0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1f71dee10763ffa113330f8c9338eff0");
            return;
        }
        IRequestListener listener2 = getListener();
        if (listener2 == null) {
            return;
        }
        // A finish call is forwarded even if no start call was seen, because the facade keeps no
        // per-request state.
        listener2.onRequestFinish(request, requestName);
    }


    /**
     * 获取请求的扩展参数
     */
    public static Map<String, Object> getRequestExtras(Request2 request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7cefa9ef96774ebbaa2cc873f31a0e1e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7cefa9ef96774ebbaa2cc873f31a0e1e");
        }
        IRequestListener listener2 = getListener();
        // Null, not an empty map, when no listener exists.
        if (listener2 == null) {
            return null;
        }
        return listener2.getRequestExtras(request);
    }

    /**
     * 返回监听是否开启
     */
    public static boolean isMonitorEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3b94d2741ec2a3edaa8bb33cc39ce419", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3b94d2741ec2a3edaa8bb33cc39ce419")).booleanValue();
        }
        IRequestListener listener2 = getListener();
        if (listener2 == null) {
            return false;
        }
        // With a listener present, the answer comes entirely from its isMonitorEnabled.
        return listener2.isMonitorEnabled();
    }


    public static boolean isLogEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e23342c834cf4f75d4a982732db25bae", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e23342c834cf4f75d4a982732db25bae")).booleanValue();
        }
        IRequestListener listener2 = getListener();
        if (listener2 == null) {
            return false;
        }
        return listener2.isLogEnabled();
    }


    public static IRequestListener.RequestConfig2 getConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "45a0295589444842f04b68051d5cef2d", 4611686018427387904L)) {
            return (IRequestListener.RequestConfig2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "45a0295589444842f04b68051d5cef2d");
        }
        IRequestListener listener2 = getListener();
        // Without a listener this is null rather than a RequestConfig2 holding its field defaults
        // (maxConcurrent 40, timeoutMillis 3000 and so on), so callers have to check before
        // reading fields.
        if (listener2 == null) {
            return null;
        }
        return listener2.getConfig();
    }


    public static boolean isCacheEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "88fe0920c1d72e0698d797202ebfa3ae", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "88fe0920c1d72e0698d797202ebfa3ae")).booleanValue();
        }
        IRequestListener listener2 = getListener();
        if (listener2 == null) {
            return false;
        }
        return listener2.isCacheEnabled();
    }

    /**
     * 返回最大重试次数
     */
    public static int getMaxRetries() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cfb60fab521262ef2f75131b0ab314e8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cfb60fab521262ef2f75131b0ab314e8")).intValue();
        }
        IRequestListener listener2 = getListener();
        // Zero retries is the fallback when no listener exists.
        if (listener2 == null) {
            return 0;
        }
        return listener2.getMaxRetries();
    }

    /**
     * 是否开启网络
     */
    public static boolean isNetworkEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e75d02509bcc35c3f2b2e51be9232d96", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e75d02509bcc35c3f2b2e51be9232d96")).booleanValue();
        }
        IRequestListener listener2 = getListener();
        // Without a listener this reports false, the same as a listener that disables the network.
        if (listener2 == null) {
            return false;
        }
        return listener2.isNetworkEnabled();
    }


    public static boolean isNetControllerEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "70e930017d159d1a0aec411fa7206e8f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "70e930017d159d1a0aec411fa7206e8f")).booleanValue();
        }
        // Returns the controller service's isFallbackEnabled value, which is false for the base
        // NetControllerCenterService built when no implementation is registered.
        return NetControllerCenterService.getInstance().isFallbackEnabled();
    }


    public static int getMaxPayloadSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ae0f2eff64813f4cec26c6e97a84e724", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ae0f2eff64813f4cec26c6e97a84e724")).intValue();
        }
        // Delegates to getMaxBodySize, which is 65000 with the base NetControllerCenterService.
        return NetControllerCenterService.getInstance().getMaxBodySize();
    }
}
