/*
 * Binds a WebViewCatalystInstance and a string name into a Runnable whose run calls the static
 * WebViewCatalystInstance.dispatchBatch with both values. The instance can then be posted to a
 * queue and executed later on another thread. As in the sibling tasks, create and run defer to an
 * installed Robust patch when one covers them.
 */
package com.meituan.msc.modules.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceNamedRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed through unchanged to dispatchBatch. Its meaning and its null handling belong to that
     * method.
     */
    private final String name;
    private final WebViewCatalystInstance service;

    public ServiceNamedRunnable(WebViewCatalystInstance webViewCatalystInstance, String str) {
        this.service = webViewCatalystInstance;
        this.name = str;
    }

    public static Runnable create(WebViewCatalystInstance webViewCatalystInstance, String str) {
        Object[] objArr = {webViewCatalystInstance, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f8421ba84af8f487df17ceea0c6e7404", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f8421ba84af8f487df17ceea0c6e7404");
        }
        return new ServiceNamedRunnable(webViewCatalystInstance, str);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f32003f832f2a8f5bd3eab6acbd8f4d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f32003f832f2a8f5bd3eab6acbd8f4d9");
        } else {
            // Both values are read at run time from final fields, so they are the values captured
            // at construction.
            WebViewCatalystInstance.dispatchBatch(this.service, this.name);
        }
    }
}
