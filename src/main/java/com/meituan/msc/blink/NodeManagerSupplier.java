/*
 * Exposes a BlinkNodeManager's value as a csslib ValueSupplier, so code that only knows that
 * interface can pull it on demand. The create factory builds a new supplier around the given
 * manager unless PatchProxy returns a patched one. get asks the static BlinkNodeManager.boxTraceId
 * for that manager's value on each call rather than caching a result.
 */
package com.meituan.msc.blink;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NodeManagerSupplier implements ValueSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the supplier's lifetime and passed to boxTraceId on each unpatched get.
     */
    private final BlinkNodeManager manager;

    public NodeManagerSupplier(BlinkNodeManager manager) {
        this.manager = manager;
    }

    public static ValueSupplier create(BlinkNodeManager manager) {
        Object[] objArr = new Object[]{manager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e0e1970134b6d4ec525db5576fc77dbb", 4611686018427387904L)) {
            return (ValueSupplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e0e1970134b6d4ec525db5576fc77dbb");
        }
        return new NodeManagerSupplier(manager);
    }

    @Override // com.meituan.android.msc.csslib.ValueSupplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e407b6dd880e25cdd693fef12ca37e51", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e407b6dd880e25cdd693fef12ca37e51");
        }
        return BlinkNodeManager.boxTraceId(this.manager);
    }
}
