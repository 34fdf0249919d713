/*
 * Holds a WebViewCatalystInstance so that the static WebViewCatalystInstance.runStartTask can be
 * queued as a Runnable and run later on the executing thread. create builds the task and run
 * forwards the instance. Each of them first lets an installed Robust patch take over.
 */
package com.meituan.msc.modules.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceTaskRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction. It is the only value run passes on.
     */
    private final WebViewCatalystInstance service;

    public ServiceTaskRunnable(WebViewCatalystInstance webViewCatalystInstance) {
        this.service = webViewCatalystInstance;
    }

    public static Runnable create(WebViewCatalystInstance webViewCatalystInstance) {
        Object[] objArr = {webViewCatalystInstance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c6ec1ccfd4dc06b85ea47972d435c080", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c6ec1ccfd4dc06b85ea47972d435c080");
        }
        return new ServiceTaskRunnable(webViewCatalystInstance);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02145826770f464d343268e904e4c557", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02145826770f464d343268e904e4c557");
        } else {
            // A repeated run calls runStartTask again. This class keeps no record of an earlier
            // run.
            WebViewCatalystInstance.runStartTask(this.service);
        }
    }
}
