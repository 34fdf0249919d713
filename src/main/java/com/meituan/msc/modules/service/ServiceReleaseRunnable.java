/*
 * Captures a WebViewCatalystInstance so that the static WebViewCatalystInstance.runReleaseTask can
 * be scheduled as a Runnable and run on whatever thread executes it. create constructs the task
 * and run forwards the instance. Each of them first lets an installed Robust patch handle the
 * call.
 */
package com.meituan.msc.modules.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceReleaseRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The only state the task has. It is set once at construction.
     */
    private final WebViewCatalystInstance service;

    public ServiceReleaseRunnable(WebViewCatalystInstance webViewCatalystInstance) {
        this.service = webViewCatalystInstance;
    }

    public static Runnable create(WebViewCatalystInstance webViewCatalystInstance) {
        Object[] objArr = {webViewCatalystInstance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d9783cbca20e40eb6de21a7541422ecf", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d9783cbca20e40eb6de21a7541422ecf");
        }
        return new ServiceReleaseRunnable(webViewCatalystInstance);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c40b607f13d9f2279f22d219a0b84a93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c40b607f13d9f2279f22d219a0b84a93");
        } else {
            // This class applies no guard against running twice. Any such rule lives in
            // runReleaseTask.
            WebViewCatalystInstance.runReleaseTask(this.service);
        }
    }
}
