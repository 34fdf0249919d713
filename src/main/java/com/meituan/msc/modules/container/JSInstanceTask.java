/*
 * Captures a single JSInstance, not a container, and passes it to the static
 * AppContainer.handleJSInstance when run. Like the other tasks here, create and run first check
 * PatchProxy with the static changeQuickRedirect and defer to accessDispatch when a redirect
 * applies.
 */
package com.meituan.msc.modules.container;

import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class JSInstanceTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final JSInstance jsInstance;

    public JSInstanceTask(JSInstance jSInstance) {
        jsInstance = jSInstance;
    }

    public static Runnable create(JSInstance jSInstance) {
        Object[] objArr = {jSInstance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4802309db2a0f31c36a0758863ea2452", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4802309db2a0f31c36a0758863ea2452");
        }
        return new JSInstanceTask(jSInstance);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41e6e8035b13424eac125b38e4586029", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41e6e8035b13424eac125b38e4586029");
        } else {
            // Unlike the sibling tasks, no AppContainer is held, so the static handler receives
            // only the JSInstance given to create or to the constructor.
            AppContainer.handleJSInstance(jsInstance);
        }
    }
}
