/*
 * Static list helpers: toList copies varargs into a new resizable list, and isNullOrEmpty treats
 * null and empty lists alike.
 */
package com.sankuai.android.spawn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * List 的实用工具类
 */
public final class ListUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> List<T> toList(T... t) {
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, "1ea9ca971a500f4980e9c54dcb4a6044", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, "1ea9ca971a500f4980e9c54dcb4a6044");
        } else if (t == null) {
            return null;
        } else {
            // Arrays.asList is a fixed-size view backed by the array; copying it into an ArrayList
            // makes the result resizable and detached from the caller's array.
            return new ArrayList<>(Arrays.asList(t));
        }
    }

    public static <T> boolean isNullOrEmpty(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "5d77e39f365105c4cbdde26ab43819c2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "5d77e39f365105c4cbdde26ab43819c2")).booleanValue();
        }
        // The null check comes first, so isEmpty is never called on null.
        return list == null || list.isEmpty();
    }
}
