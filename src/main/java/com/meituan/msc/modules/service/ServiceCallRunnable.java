/*
 * Captures one WebViewCatalystInstance so that the static WebViewCatalystInstance.stopWebViewAsync
 * can be queued as a Runnable and run on the executing thread. create builds the task and run
 * makes the single forwarding call. Both first give an installed Robust patch the chance to handle
 * the call instead.
 */
package com.meituan.msc.modules.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceCallRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only state the task has. It is fixed at construction and read in run.
     */
    private final WebViewCatalystInstance service;

    public ServiceCallRunnable(WebViewCatalystInstance webViewCatalystInstance) {
        this.service = webViewCatalystInstance;
    }

    public static Runnable create(WebViewCatalystInstance webViewCatalystInstance) {
        Object[] objArr = {webViewCatalystInstance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e24f0e9ebb041277a58346ba0d5a2199", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e24f0e9ebb041277a58346ba0d5a2199");
        }
        return new ServiceCallRunnable(webViewCatalystInstance);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4709b916483fb06d586ef86bdd572509", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4709b916483fb06d586ef86bdd572509");
        } else {
            // Nothing is checked here. Calling run more than once calls stopWebViewAsync once per
            // run.
            WebViewCatalystInstance.stopWebViewAsync(this.service);
        }
    }
}
