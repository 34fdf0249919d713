/*
 * Static helpers for null-tolerant emptiness checks on lists, collections and arrays, for joining
 * strings with a separator and splitting them back, and for summing one SparseIntArray into
 * another. The guarded methods first ask PatchProxy whether to hand their arguments elsewhere and
 * otherwise run their own body. The class keeps no state besides that field, and str2ArrayList
 * builds on str2Array.
 */
package com.dianping.util;

import android.util.SparseIntArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    /**
     * Shared by every guarded method below. When PatchProxy.isSupport accepts this field for a
     * call's arguments, the method returns PatchProxy.accessDispatch's result instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Joins the items by appending str after each one, then cuts off the trailing separator. A null
     * item is appended as "null". A null or empty list gives "".
     */
    public static String list2Str(List<String> list, String str) {
        Object[] objArr = {list, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0661b66d8dc3046cbb959722e26c577e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0661b66d8dc3046cbb959722e26c577e");
        } else if (list == null || list.size() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String item : list) {
                sb.append(item);
                sb.append(str);
            }
            // For ["a","b"] with "," the builder holds "a,b,", and removing
            // String.valueOf(str).length() = 1 characters gives "a,b". A null separator is both
            // appended and measured as "null", so it is still removed.
            String sb2 = sb.toString();
            // drops the trailing separator
            return sb2.substring(0, sb2.length() - String.valueOf(str).length());
        }
    }

    /**
     * Splits with String.split, so str2 is a regular expression and trailing empty pieces are
     * dropped. "a,b,," with "," gives ["a","b"], and "a.b" with "." gives an empty array because
     * "." matches every character. A null str gives null rather than an empty array.
     */
    public static String[] str2Array(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "21bb6de9f20d2e6892462a17f46db93c", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "21bb6de9f20d2e6892462a17f46db93c");
        } else if (str == null) {
            return null;
        } else {
            return str.split(str2);
        }
    }

    public static ArrayList<String> str2ArrayList(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "e292c68e474daa0c2ec853a604f820c7", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "e292c68e474daa0c2ec853a604f820c7");
        } else if (str == null) {
            return null;
        } else {
            ArrayList<String> arrayList = new ArrayList<>();
            // Copies the split result into a growable list that callers may add to or remove from.
            // An empty str still yields one empty element.
            arrayList.addAll(Arrays.asList(str2Array(str, str2)));
            return arrayList;
        }
    }

    public static boolean isNonEmpty(Collection<?> collection) {
        Object[] objArr = {collection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "dc74b44c7d78d0823f33a9a75629a694", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "dc74b44c7d78d0823f33a9a75629a694")).booleanValue();
        }
        return (collection == null || collection.isEmpty()) ? false : true;
    }

    public static <T> boolean isNonEmpty(T[] tArr) {
        return tArr != null && tArr.length > 0;
    }

    /**
     * Adds rather than replaces. For each key in the second array, the first array's value (0 when
     * absent) is increased by the second's, so {1:2} plus {1:3, 4:5} leaves {1:5, 4:5}. The second
     * array is only read, and both must be non-null.
     */
    public static void copySparseIntArray(SparseIntArray sparseIntArray, SparseIntArray sparseIntArray2) {
        Object[] objArr = {sparseIntArray, sparseIntArray2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "d6d532426cdf05d69eeeba1367e31882", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d6d532426cdf05d69eeeba1367e31882");
            return;
        }
        for (int i = 0; i < sparseIntArray2.size(); i++) {
            int keyAt = sparseIntArray2.keyAt(i);
            sparseIntArray.put(keyAt, sparseIntArray.get(keyAt) + sparseIntArray2.get(keyAt));
        }
    }

    public static <T> boolean isEmpty(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "98ffc99e2683a28aabbb9dc1a6bd9773", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "98ffc99e2683a28aabbb9dc1a6bd9773")).booleanValue();
        }
        return list == null || list.isEmpty();
    }

    public static <T> boolean isEmpty(T[] tArr) {
        return tArr == null || tArr.length == 0;
    }
}
