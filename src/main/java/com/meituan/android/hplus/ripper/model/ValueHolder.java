/*
 * Wraps a private string-keyed map of arbitrary values, created empty in the constructor.
 */
package com.meituan.android.hplus.ripper.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ValueHolder {
    private Map<String, Object> values;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ValueHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53e7a19ff85e60940936ead856d83577", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53e7a19ff85e60940936ead856d83577");
            return;
        }
        // HashMap accepts one null key and null values, and keeps no insertion order.
        values = new HashMap<>();
    }
}
