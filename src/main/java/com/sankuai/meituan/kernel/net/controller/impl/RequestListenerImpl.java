/*
 * Implements IRequestListener by feeding request lifecycle events to RequestMonitor and, for
 * selected requests, to NetController, and by exposing switches and limits read from
 * NetTunnelConfig. wrapRequest and onRequestFinish share one gate: short links enabled, or a null
 * or "shark" tag, plus isMonitorEnabled; only requests passing it reach NetController.
 * RequestMonitor sees every non-null request regardless of the gate, which lets getRequestExtras
 * return its snapshots. getConfig builds a RequestConfig2 once from the short-link config and
 * caches it in a static volatile field shared by all instances.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.request.IRequestListener;
import com.sankuai.meituan.common.net.request.Request2;
import com.sankuai.meituan.common.net.request.RequestWrapper;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.Map;

public class RequestListenerImpl implements IRequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily built, shared by every instance; volatile so the unlocked read in getConfig sees a
     * fully assigned object.
     */
    private static volatile IRequestListener.RequestConfig2 config;

    /**
     * Returns a wrapper from NetController.interceptRequest, or null when the request is null or
     * fails the gate.
     */
    @Override
    public RequestWrapper wrapRequest(Request2 request, String tag) {
        Object[] objArr = {request, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dbdf5716472b84f577cb0ad1655a68db", 4611686018427387904L)) {
            return (RequestWrapper) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dbdf5716472b84f577cb0ad1655a68db");
        } else if (request == null) {
            return null;
        } else {
            // The monitor records the start before the gate is checked, so requests that are never
            // intercepted are still tracked.
            RequestMonitor.getInstance().onRequestStart(request, tag);
            // For example, with short links disabled and tag "abc", the result is null; with tag
            // "shark" and monitoring on, NetController decides.
            if (NetTunnelConfig.isShortLinkEnabled() || tag == null || tag.equals("shark")) {
                return !isMonitorEnabled() ? null : NetController.getInstance().interceptRequest(request, tag);
            }
            return null;
        }
    }

    /**
     * Forwards to RequestMonitor.onRequestSent with no null check here, unlike wrapRequest and
     * onRequestFinish.
     */
    @Override
    public void onRequestStart(Request2 request, String tag) {
        Object[] objArr = {request, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb39ca150f9194da19fcd90f3b1db75c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb39ca150f9194da19fcd90f3b1db75c");
        } else {
            RequestMonitor.getInstance().onRequestSent(request, tag);
        }
    }

    @Override
    public void onRequestFinish(Request2 request, String tag) {
        Object[] objArr = {request, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "189410fbf81e1e47a731e51686802a32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "189410fbf81e1e47a731e51686802a32");
        } else if (request != null) {
            RequestMonitor.getInstance().onRequestFinish(request, tag);
            // Same gate as wrapRequest, so completion goes to NetController only for requests that
            // were offered to interceptRequest.
            if (NetTunnelConfig.isShortLinkEnabled() || tag == null || tag.equals("shark")) {
                if (isMonitorEnabled()) {
                    NetController.getInstance().onRequestComplete(request, tag);
                }
            }
        }
    }

    /**
     * Returns RequestMonitor's snapshots for this request, which exist because wrapRequest and the
     * callbacks feed it.
     */
    @Override
    public Map<String, Object> getRequestExtras(Request2 request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3313196daa4889aefdf66e9ca961d54e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3313196daa4889aefdf66e9ca961d54e");
        }
        return RequestMonitor.getInstance().getSnapshotsInWindow(request);
    }

    /**
     * Gate used by wrapRequest and onRequestFinish; routing it through this method lets a patch
     * override the NetTunnelConfig value.
     */
    @Override
    public boolean isMonitorEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5902979abc7b9338bf2ba9aacc431dda", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5902979abc7b9338bf2ba9aacc431dda")).booleanValue();
        }
        return NetTunnelConfig.isNetControlEnabled();
    }

    /**
     * Returns the short-link switch, the same flag that opens the tag gate above.
     */
    @Override
    public boolean isLogEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1ddde8399dea958cf25c24c0b76ea26", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1ddde8399dea958cf25c24c0b76ea26")).booleanValue();
        }
        return NetTunnelConfig.isShortLinkEnabled();
    }

    /**
     * Value comes from NetTunnelConfig.getLongQueueMaxTime, passed through unchanged.
     */
    @Override
    public int getMaxRetries() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b18b54444e92bf6f4f7f051bff71d2f2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b18b54444e92bf6f4f7f051bff71d2f2")).intValue();
        }
        return NetTunnelConfig.getLongQueueMaxTime();
    }

    /**
     * Mirrors NetTunnelConfig.isQuicEnabled.
     */
    @Override
    public boolean isNetworkEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "341816eb5a9744c353cb0fb7e502f8a8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "341816eb5a9744c353cb0fb7e502f8a8")).booleanValue();
        }
        return NetTunnelConfig.isQuicEnabled();
    }

    /**
     * Mirrors NetTunnelConfig.isLowPriorityIdentifyEnabled.
     */
    @Override
    public boolean isCacheEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0334fc1d8ef01103381cd009e6c3681", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0334fc1d8ef01103381cd009e6c3681")).booleanValue();
        }
        return NetTunnelConfig.isLowPriorityIdentifyEnabled();
    }

    /**
     * Double-checked lazy init: a fast unlocked read, then a recheck under the class lock so that
     * only one thread builds the config.
     */
    @Override
    public IRequestListener.RequestConfig2 getConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c519d7910665423271c92d60f8d37275", 4611686018427387904L)) {
            return (IRequestListener.RequestConfig2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c519d7910665423271c92d60f8d37275");
        } else if (config != null) {
            return config;
        } else {
            // The lock is on the RequestConfig2 class object, so it is shared with any other code
            // locking that class.
            synchronized (IRequestListener.RequestConfig2.class) {
                if (config != null) {
                    return config;
                }
                NetTunnelConfig.ShortLinkConfig shortLinkConfig = NetTunnelConfig.getShortLinkConfig();
                // A missing short-link or concurrent config returns null without caching anything,
                // so each later call tries again until both exist.
                if (shortLinkConfig == null) {
                    return null;
                } else {
                    NetTunnelConfig.AutoReleaseConcurrentConfig concurrent = shortLinkConfig.concurrent;
                    if (concurrent == null) {
                        return null;
                    }
                    // Field values are copied one for one from the concurrent config, and extras
                    // from the short-link config itself.
                    IRequestListener.RequestConfig2 requestConfig = new IRequestListener.RequestConfig2();
                    requestConfig.maxConcurrent = concurrent.api;
                    requestConfig.backoffFactor = concurrent.msiRequest;
                    requestConfig.batchSize = concurrent.renderer;
                    requestConfig.timeoutMillis = concurrent.timeout;
                    requestConfig.poolSize = concurrent.pool;
                    requestConfig.flags = concurrent.flags;
                    requestConfig.extras = shortLinkConfig.extras;
                    // Assigned only after every field is set, so a reader taking the unlocked path
                    // never sees a partly filled object.
                    config = requestConfig;
                    return config;
                }
            }
        }
    }
}
