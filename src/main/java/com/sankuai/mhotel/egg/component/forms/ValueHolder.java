/*
 * Abstract base that keeps a single value of type T in a protected field for subclasses to read or
 * replace.
 */
package com.sankuai.mhotel.egg.component.forms;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ValueHolder<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected T value;

    /**
     * Callers are expected to pass a non-null value, but it is stored as given with no check here.
     */
    public ValueHolder(@NonNull T val) {
        if (PatchProxy.isSupport(new Object[]{val}, this, changeQuickRedirect, false, "233af433077c788837d139f5ff75c7b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{val}, this, changeQuickRedirect, false, "233af433077c788837d139f5ff75c7b1");
            return;
        }
        value = val;
    }
}
