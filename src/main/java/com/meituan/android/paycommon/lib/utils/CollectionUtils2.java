/*
 * Null-tolerant emptiness checks. Each method treats a null argument the same as an empty list,
 * map or collection, so callers need no separate null test.
 */
package com.meituan.android.paycommon.lib.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CollectionUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> boolean isListEmpty(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "e9aeb9c1ddc508711393cdedb95b024e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "e9aeb9c1ddc508711393cdedb95b024e")).booleanValue();
        }
        // The null test runs first, so a null list returns true without reaching isEmpty.
        return list == null || (list.isEmpty());
    }

    public static <T> boolean isMapEmpty(Map<T, T> map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "556667f7b580883ee138260879357b71", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "556667f7b580883ee138260879357b71")).booleanValue();
        }
        // The Map<T, T> signature only accepts maps whose key and value types match. size() == 0
        // is the same test as isEmpty.
        return map == null || map.size() == 0;
    }

    /**
     * Same test as isListEmpty, for any collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        // Unlike the two methods above, this one has no PatchProxy check, so it always runs this
        // body.
        return collection == null || collection.isEmpty();
    }
}
