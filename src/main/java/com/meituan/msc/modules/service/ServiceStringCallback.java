/*
 * Wraps a caller's ValueCallback so that a string arriving from the WebView is sent through the
 * static WebViewCatalystInstance.postJsResult, together with the owning instance, rather than
 * going straight to the caller. ServiceValueCallback has the same shape but forwards to
 * deliverJsResult. The factory and the callback method each defer to an installed Robust patch
 * when one is present.
 */
package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceStringCallback implements ValueCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The caller's callback. It is not invoked here; it is handed on to postJsResult.
     */
    private final ValueCallback callback;
    private final WebViewCatalystInstance service;

    public ServiceStringCallback(WebViewCatalystInstance webViewCatalystInstance, ValueCallback valueCallback) {
        this.service = webViewCatalystInstance;
        this.callback = valueCallback;
    }

    public static ValueCallback create(WebViewCatalystInstance webViewCatalystInstance, ValueCallback valueCallback) {
        Object[] objArr = {webViewCatalystInstance, valueCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dce25bb7978d1af9be267eecca7bf9c2", 4611686018427387904L)) {
            return (ValueCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dce25bb7978d1af9be267eecca7bf9c2");
        }
        return new ServiceStringCallback(webViewCatalystInstance, valueCallback);
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18ca59ced836001156d9036a5ed67c23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18ca59ced836001156d9036a5ed67c23");
        } else {
            // The cast accepts a String or null. A value of any other type throws
            // ClassCastException, and postJsResult is then never called.
            WebViewCatalystInstance.postJsResult(this.service, this.callback, (String) obj);
        }
    }
}
