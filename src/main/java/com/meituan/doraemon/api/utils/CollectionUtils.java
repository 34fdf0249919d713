/*
 * Null-tolerant helpers for List, where isEmpty treats null like an empty list and inArray and
 * size build on it so callers need no null check. Each method first asks PatchProxy.isSupport and
 * runs its own body only when that returns false.
 */
package com.meituan.doraemon.api.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class CollectionUtils {
    /**
     * Shared by every method here; when PatchProxy.isSupport accepts it for a call, that call
     * returns the result of PatchProxy.accessDispatch instead of running the body below.
     */
    public static  ChangeQuickRedirect changeQuickRedirect;
    public static <T> boolean isEmpty(List<T> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ea4d757fb57c92762fa65b3e0dbc32a7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect2, true, "ea4d757fb57c92762fa65b3e0dbc32a7")).booleanValue();
        }
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean inArray(T value, List<T> array) {
        Object[] objArr = {value, array};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2de67be7d7bf6e631e0906e607b9edd8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{value, array}, null, changeQuickRedirect2, true, "2de67be7d7bf6e631e0906e607b9edd8")).booleanValue();
        }
        // A null value always yields false, even if the list holds null elements, and isEmpty runs
        // first so a null list never reaches contains.
        return value != null && !isEmpty(array) && array.contains(value);
    }

    public static <T> int size(List<T> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3c3723c8fab490d3d9150556ab61bf05", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect2, true, "3c3723c8fab490d3d9150556ab61bf05")).intValue();
        }
        // A null list gives 0 here, so size(null) is 0 rather than a NullPointerException.
        if (isEmpty(collection)) {
            return 0;
        }
        return collection.size();
    }
}
