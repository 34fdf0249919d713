package com.meituan.android.paycommon.lib.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * The ListUtils toolbox.
 */
public final class ListUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * For all independent objects in a list: removeNullElements all of them.
     * For all lists in a list: removeNullElements all elements recursively.
     *
     * @param list The list which the removeNullElements is applied to.
     * @return true if the list is null or some elements in this list have been removed, false otherwise.
     */
    public static boolean removeNullElements(List list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "b1dbb55578e58961043ed0517255e1ed", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "b1dbb55578e58961043ed0517255e1ed")).booleanValue();
        }
        if (list == null) {
            return true;
        }
        boolean result = false;
        // size() is read on every pass because removals shrink the list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                // remove(int) removes by index, so the list must be mutable.
                list.remove(i);
                // Stepping back rechecks the slot that the next element shifted into; in [a, null,
                // null] the second null moves to index 1 and is caught.
                i--;
                result = true;
            } else if (list.get(i) instanceof List) {
                result = removeNullElements((List) list.get(i)) || result;
            }
        }
        return result;
    }
}
