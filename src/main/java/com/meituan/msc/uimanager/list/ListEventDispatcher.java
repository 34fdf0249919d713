/*
 * Dispatches list events by passing the context and a list event emitter to EventDispatcher2, and
 * on host destruction runs the parent teardown and then dispose(), unless PatchProxy redirects the
 * call.
 */
package com.meituan.msc.uimanager.list;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.uimanager.events.EventDispatcher2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListEventDispatcher extends EventDispatcher2 {
    /**
     * PatchProxy checks this hook in each method, and when it reports support the call goes
     * through accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ListEventDispatcher(ReactApplicationContext context,
                               MSCListEventEmitter eventEmitter) {
        super(context, eventEmitter);
        Object[] objArr = {context, eventEmitter};
        ChangeQuickRedirect changeQuickRedirect = ListEventDispatcher.changeQuickRedirect;
        // This runs after super, so a redirect here adds to the parent construction rather than
        // replacing it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5cec0ecde32816eb4a3a31b1d486b33",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5cec0ecde32816eb4a3a31b1d486b33");
        }
    }

    @Override
    public void onHostDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ListEventDispatcher.changeQuickRedirect;
        // A supported redirect replaces the whole body, so neither teardown step runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df75c69a1fcc392017fad346ef08cbc2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df75c69a1fcc392017fad346ef08cbc2");
        } else {
            super.onHostDestroy();
            // This is called only after the parent teardown returns.
            dispose();
        }
    }
}
