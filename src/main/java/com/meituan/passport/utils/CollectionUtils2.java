/*
 * Static helpers that test whether a collection or map holds no elements and join several arrays
 * into one. Each public method first asks PatchProxy whether a hot patch replaces it and, if so,
 * returns the patched result instead of running its own body.
 */
package com.meituan.passport.utils;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class CollectionUtils2 {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true for null, so callers need no separate null check before asking about contents.
     */
    public static boolean isEmpty(Collection collection) {
        Object[] args = {collection};
        ChangeQuickRedirect redirect = CollectionUtils2.changeQuickRedirect;
        // When a patch is installed for this method, its dispatch result is returned and the body
        // below is skipped.
        if (PatchProxy.isSupport(args, null, redirect, true, "70ab4e4ce465d8178e4026fb1766f0d3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "70ab4e4ce465d8178e4026fb1766f0d3");
        }
        return collection == null || collection.isEmpty() || collection.size() == 0;
    }

    /**
     * Map counterpart of the overload above; null also counts as empty.
     */
    public static boolean isEmpty(Map collection) {
        Object[] args = {collection};
        ChangeQuickRedirect redirect = CollectionUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "88e0f30532824addc5f3d1aa024afd93",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "88e0f30532824addc5f3d1aa024afd93");
        }
        return collection == null || collection.isEmpty() || collection.size() == 0;
    }

    /**
     * concat a list of arrays to one array
     *
     * @param start  start array, not null
     * @param others the others to concat
     * @param <T>    the type of the array
     * @return if others are not empty, return the new array, otherwise return start.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] concat(@NonNull T[] start, @NonNull T[]... others) {
        Object[] args = {start, others};
        ChangeQuickRedirect redirect = CollectionUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "75e9bab3a2aed970c081fe7fdce0c5ab",
                4611686018427387904L)) {
            return (T[]) PatchProxy.accessDispatch(args, null, redirect, true,
                    "75e9bab3a2aed970c081fe7fdce0c5ab");
        }
        // With no extra arrays the caller's own array comes back, not a copy.
        if (others.length <= 0) {
            return start;
        }
        int originLength = start.length;
        int length = start.length;
        int count = others.length;
        // The first pass sums the lengths and skips null entries, so the result is allocated once;
        // a start of length 2 plus arrays of length 3 and 0 gives length 5.
        for (int i = 0; i < count; i++) {
            if (others[i] == null) continue;
            length += others[i].length;
        }
        // Arrays.copyOf keeps the runtime component type of start and fills the new tail slots
        // with null until the loop below copies into them.
        start = Arrays.copyOf(start, length);
        for (int i = 0; i < count; i++) {
            if (others[i] == null || others[i].length == 0) continue;
            // originLength serves as the write cursor here: with a start of length 2 and one other
            // array {a,b,c}, the three items land at indices 2 to 4.
            System.arraycopy(others[i], 0, start, originLength, others[i].length);
            originLength += others[i].length;
        }
        return start;
    }
}
