/*
 * Bundles an AppContainer, a message string, an int code and a Throwable into a Runnable whose run
 * hands them to AppContainer.reportError, so the report can be posted and executed later. create
 * and run both consult PatchProxy with the static changeQuickRedirect first. When a redirect
 * applies, its result stands in for the new task or the forwarded call.
 */
package com.meituan.msc.modules.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AppContainer container;
    private final String message;
    private final int code;
    private final Throwable error;

    public ErrorTask(AppContainer appContainer, String str, int i, Throwable th) {
        container = appContainer;
        message = str;
        code = i;
        error = th;
    }

    public static Runnable create(AppContainer appContainer, String str, int i, Throwable th) {
        // Only the int is boxed; the string and the Throwable go into the Object array as they
        // are, in the same order as create's parameters.
        Object[] objArr = {appContainer, str, new Integer(i), th};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3de4626159b97688bbff54ed72d61dd7", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3de4626159b97688bbff54ed72d61dd7");
        }
        return new ErrorTask(appContainer, str, i, th);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ed44ad15b694a01ba1a35c8945e7ef8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ed44ad15b694a01ba1a35c8945e7ef8");
        } else {
            // The four values reach reportError in the order they were captured, so message, code
            // and error stay paired with this container.
            AppContainer.reportError(container, message, code, error);
        }
    }
}
