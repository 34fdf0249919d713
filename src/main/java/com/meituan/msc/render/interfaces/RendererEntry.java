/*
 * Pairs a renderer name, an integer type and an integer order with a RendererFactory that builds
 * shadow nodes of type T. Callers read the public fields directly and call create to obtain a
 * node.
 */
package com.meituan.msc.render.interfaces;

import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RendererEntry<T extends ShadowNode> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public int type;
    public int order;
    public RendererFactory<T> factory;

    public RendererEntry(String name, int type, int order, RendererFactory<T> factory) {
        Object[] objArr = {name, new Integer(type), new Integer(order), factory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99b0c4ce11dcf708982ec2f6d5998d44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99b0c4ce11dcf708982ec2f6d5998d44");
            return;
        }
        this.name = name;
        this.type = type;
        this.order = order;
        this.factory = factory;
    }

    /**
     * Delegates to the factory on every call, so whether each call yields a fresh node depends on
     * the factory. A null factory makes this throw NullPointerException.
     */
    public T create() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb51c1e4da203be0e6f02edc58498347", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb51c1e4da203be0e6f02edc58498347");
        }
        return this.factory.create();
    }
}
