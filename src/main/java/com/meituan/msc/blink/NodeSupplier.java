/*
 * Adapts a BlinkNodeManager to the project's Supplier interface, returning the manager's
 * getOnlineTrace result whenever get is called. create wraps the manager in a new supplier unless
 * PatchProxy returns a patched one. get likewise defers to a patch when one is registered;
 * otherwise it calls getOnlineTrace afresh and keeps no copy of the result.
 */
package com.meituan.msc.blink;

import com.meituan.msc.common.support.java.util.function.Supplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NodeSupplier implements Supplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction; getOnlineTrace is read from it on each get.
     */
    private final BlinkNodeManager manager;

    public NodeSupplier(BlinkNodeManager manager) {
        this.manager = manager;
    }

    public static Supplier create(BlinkNodeManager manager) {
        Object[] objArr = new Object[]{manager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "16ca207ecc0d2b0d792fc0bc53492506", 4611686018427387904L)) {
            return (Supplier) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "16ca207ecc0d2b0d792fc0bc53492506");
        }
        return new NodeSupplier(manager);
    }

    @Override // com.meituan.msc.common.support.java.util.function.Supplier
    public Object get() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d775f5fc1c2ea5272bcbe94ae0a887df", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d775f5fc1c2ea5272bcbe94ae0a887df");
        }
        return this.manager.getOnlineTrace();
    }
}
