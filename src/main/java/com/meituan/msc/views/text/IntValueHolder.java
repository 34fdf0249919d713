/*
 * Wraps one int that is fixed at construction and read back through getValue; when PatchProxy
 * reports support, the constructor hands its argument to the dispatched replacement and leaves the
 * field at its default 0.
 */
package com.meituan.msc.views.text;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntValueHolder implements QuickRedirectable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int value;

    public IntValueHolder(int value) {
        Object[] objArr = {new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b0f1578abf6f9fe0db6f06adeb8ea40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b0f1578abf6f9fe0db6f06adeb8ea40");
            return;
        }
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
