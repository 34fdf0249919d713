/*
 * Gives bounds-checked element access for lists and arrays, returning null instead of throwing
 * when the container is null or the index is out of range.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ListUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <E> E get(List<E> list, int index) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(index)}, null, changeQuickRedirect, true, "f5e823fa2742ac15938fa4d923526c20", 4611686018427387904L)) {
            return (E) PatchProxy.accessDispatch(new Object[]{list, new Integer(index)}, null, changeQuickRedirect, true, "f5e823fa2742ac15938fa4d923526c20");
        }
        // Requires 0 <= index < size; index 3 on a three-element list returns null. A null result
        // is ambiguous, since a stored null element also returns null.
        if (list != null && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public static <E>  E get(E[] list, int index) {
        if (PatchProxy.isSupport(new Object[]{list, new Integer(index)}, null, changeQuickRedirect, true, "d6f5c1de86abeffabfabac1136c0c032", 4611686018427387904L)) {
            return (E) PatchProxy.accessDispatch(new Object[]{list, new Integer(index)}, null, changeQuickRedirect, true, "d6f5c1de86abeffabfabac1136c0c032");
        }
        // Same rule for arrays, checked against length; a negative index also returns null.
        if (list != null && index >= 0 && index < list.length) {
            return list[index];
        }
        return null;
    }
}
