package com.sankuai.meituan.mapsdk.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public final class DistinctJoiner {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ValueHolder {
        String getValue();
    }


    /**
     * Joins holder values with the separator and skips repeats, so "ab","c" with "/" gives "ab/c".
     * Null or empty input returns null. A holder whose value is null makes the join throw
     * NullPointerException.
     */
    public static String join(String str, ValueHolder... valueHolderArr) {
        Object[] objArr = {str, valueHolderArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "418066059f003a1f090b7b48350380a1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "418066059f003a1f090b7b48350380a1");
        } else if (valueHolderArr == null || valueHolderArr.length <= 0) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            Set<String> seen = new HashSet<>();
            int i = 0;
            while (i < valueHolderArr.length) {
                // skip null holders, empty values and values already added to the result
                if (!(valueHolderArr[i] == null || valueHolderArr[i].getValue().isEmpty()
                        || seen.contains(valueHolderArr[i].getValue()))) {
                    if (!seen.isEmpty()) {
                        sb.append(str);
                    }
                    seen.add(valueHolderArr[i].getValue());
                    sb.append(valueHolderArr[i].getValue());
                }
                i++;
            }
            return sb.toString();
        }
    }
}
