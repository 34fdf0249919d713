/*
 * Forwards module results to a wrapped IModuleResultCallback, and builds error text from a code
 * and a message. The constructor stores a method name, the wrapped callback and an
 * MCAPICallMetricMonitor. success and fail pass their arguments straight to the wrapped callback
 * when it is set, and the static buildMsg joins a code with a message. Every method first asks
 * PatchProxy whether to dispatch the call elsewhere, and if so skips its own body.
 */
package com.meituan.doraemon.api.basic;

import android.text.TextUtils;

import com.meituan.doraemon.api.monitor.MCAPICallMetricMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Wraps an IModuleResultCallback and forwards its results to it.
 */
public class ProxyModuleResultCallback implements IModuleResultCallback {

    /**
     * Shared by every PatchProxy check in this class and handed to PatchProxy.isSupport on each
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String methodName;
    private IModuleResultCallback callback;
    private MCAPICallMetricMonitor mcAPICallMetricMonitor;

    public ProxyModuleResultCallback(String methodName, IModuleResultCallback callback, MCAPICallMetricMonitor mcAPICallMetricMonitor) {
        if (PatchProxy.isSupport(new Object[]{methodName, callback, mcAPICallMetricMonitor}, this, changeQuickRedirect, false, "53121b7813f736f96efea7e7dca531c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodName, callback, mcAPICallMetricMonitor}, this, changeQuickRedirect, false, "53121b7813f736f96efea7e7dca531c2");
            return;
        }
        this.methodName = methodName;
        this.callback = callback;
        this.mcAPICallMetricMonitor = mcAPICallMetricMonitor;
    }

    @Override
    public void success(IModuleMethodArgumentMap iModuleMethodArgumentMap) {
        if (PatchProxy.isSupport(new Object[]{iModuleMethodArgumentMap}, this, changeQuickRedirect, false, "e8f6436198593afd98df03df780f2703", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iModuleMethodArgumentMap}, this, changeQuickRedirect, false, "e8f6436198593afd98df03df780f2703");
            return;
        }
        // A null wrapped callback makes success a silent no-op rather than a NullPointerException.
        if (callback != null) {
            callback.success(iModuleMethodArgumentMap);
        }
    }

    @Override
    public void fail(int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "5c0ba391eda8c172dcfcf80cdf6cb5d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "5c0ba391eda8c172dcfcf80cdf6cb5d0");
            return;
        }
        // Uses the same null guard as success, so with no wrapped callback the error is dropped.
        if (callback != null) {
            callback.fail(errorCode, errorMsg);
        }
    }

    public static String buildMsg(int errorCode, String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, null, changeQuickRedirect, true, "eda1dcfcee1e51a652339ac1a341203b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, null, changeQuickRedirect, true, "eda1dcfcee1e51a652339ac1a341203b");
        }
        // Joins the code and message with a hyphen, so 404 and "not found" give "404-not found".
        if (!TextUtils.isEmpty(errorMsg)) {
            return errorCode + "-" + errorMsg;
        }
        // A null or empty message (TextUtils.isEmpty covers both) yields only the code, so 404
        // gives "404".
        return String.valueOf(errorCode);
    }
}
