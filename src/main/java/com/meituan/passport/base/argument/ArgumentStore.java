/*
 * Holds named argument values of any type in a HashMap keyed by string.
 */
package com.meituan.passport.base.argument;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ArgumentStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> values;

    public ArgumentStore() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "155c785703c32e95822a9a75f39289fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "155c785703c32e95822a9a75f39289fb");
            return;
        }
        // The map starts empty; if the constructor call is dispatched through PatchProxy, this
        // line is skipped and values stays null.
        this.values = new HashMap();
    }
}
