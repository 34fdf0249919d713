/*
 * Wraps a caller's ValueCallback so that a value from the WebView is routed through the static
 * WebViewCatalystInstance.deliverJsResult, with the owning instance, rather than reaching the
 * caller directly. It mirrors ServiceStringCallback, which calls postJsResult instead. The factory
 * and onReceiveValue each defer to an installed Robust patch when one covers them.
 */
package com.meituan.msc.modules.service;

import android.webkit.ValueCallback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceValueCallback implements ValueCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not called here. It is passed to deliverJsResult, which decides whether and where it is
     * invoked.
     */
    private final ValueCallback callback;
    private final WebViewCatalystInstance service;

    public ServiceValueCallback(WebViewCatalystInstance webViewCatalystInstance, ValueCallback valueCallback) {
        this.service = webViewCatalystInstance;
        this.callback = valueCallback;
    }

    public static ValueCallback create(WebViewCatalystInstance webViewCatalystInstance, ValueCallback valueCallback) {
        Object[] objArr = {webViewCatalystInstance, valueCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "48648581b65b82a748c707475dce7bc1", 4611686018427387904L)) {
            return (ValueCallback) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "48648581b65b82a748c707475dce7bc1");
        }
        return new ServiceValueCallback(webViewCatalystInstance, valueCallback);
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2555fdb1bcd057cccbbdefb267fd7571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2555fdb1bcd057cccbbdefb267fd7571");
        } else {
            // A String or null passes the cast. Any other type throws ClassCastException before
            // deliverJsResult is reached.
            WebViewCatalystInstance.deliverJsResult(this.service, this.callback, (String) obj);
        }
    }
}
