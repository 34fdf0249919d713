/*
 * Null-safe emptiness test for lists.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ListUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> boolean isEmpty(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "");
        }
        // True for a null list or size 0; false only when the list has at least one element.
        return !(list != null && list.size() > 0);
    }
}
