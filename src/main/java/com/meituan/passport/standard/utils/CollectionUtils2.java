/*
 * Null-tolerant emptiness checks for collections and maps, used by the host and path rule
 * matching. Each check treats a null argument the same as an empty one, so callers never need a
 * separate null test before calling size or iterating.
 */
package com.meituan.passport.standard.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true for a null collection or one with no elements, so the rule lists passed in by
     * the matchers are never dereferenced when absent.
     */
    public static boolean isCollectionEmpty(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, (Object)null, changeQuickRedirect, true, "efb9528913e56486ace397eab62ea33e", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{collection}, (Object)null, changeQuickRedirect, true, "efb9528913e56486ace397eab62ea33e");
        } else {
            return collection == null || collection.isEmpty() || collection.size() == 0;
        }
    }

    /**
     * Same rule as isCollectionEmpty: a null map counts as empty and gives true.
     */
    public static boolean isMapEmpty(Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, (Object)null, changeQuickRedirect, true, "86d61aa4ad34478957fab7a342d45208", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{map}, (Object)null, changeQuickRedirect, true, "86d61aa4ad34478957fab7a342d45208");
        } else {
            return map == null || map.isEmpty() || map.size() == 0;
        }
    }
}
