/*
 * Defers registering a JavaFunctionsInterface under a string name on a WebViewCatalystInstance, so
 * the registration can be handed to any executor or handler as a Runnable and happen on that
 * thread. Construction only captures the three values. run forwards them unchanged to the static
 * WebViewCatalystInstance.addJavaFunctions. Both create and run first ask Robust's PatchProxy
 * whether an installed patch takes over.
 */
package com.meituan.msc.modules.service;

import com.meituan.msc.jse.bridge.JavaFunctionsInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BridgeFunctionsRunnable implements Runnable {
    /**
     * Static Robust hook shared by all instances. While it holds a patch that covers a method,
     * PatchProxy runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final JavaFunctionsInterface functions;
    private final String name;
    private final WebViewCatalystInstance service;

    public BridgeFunctionsRunnable(WebViewCatalystInstance webViewCatalystInstance, JavaFunctionsInterface javaFunctionsInterface, String str) {
        this.service = webViewCatalystInstance;
        this.functions = javaFunctionsInterface;
        this.name = str;
    }

    /**
     * Callers get the task typed as a plain Runnable. When a patch handles this factory, its
     * returned object is used and no BridgeFunctionsRunnable is constructed.
     */
    public static Runnable create(WebViewCatalystInstance webViewCatalystInstance, JavaFunctionsInterface javaFunctionsInterface, String str) {
        Object[] objArr = {webViewCatalystInstance, javaFunctionsInterface, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "08c4caca60dd80923478da3c537c76b5", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "08c4caca60dd80923478da3c537c76b5");
        }
        return new BridgeFunctionsRunnable(webViewCatalystInstance, javaFunctionsInterface, str);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e02dd57f1d32b4d404aca034e41489fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e02dd57f1d32b4d404aca034e41489fd");
        } else {
            // The service, functions and name are passed exactly as captured. Nothing here checks
            // them for null, so any such rule belongs to addJavaFunctions.
            WebViewCatalystInstance.addJavaFunctions(this.service, this.functions, this.name);
        }
    }
}
