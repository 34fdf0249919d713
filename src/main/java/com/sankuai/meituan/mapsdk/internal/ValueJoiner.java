package com.sankuai.meituan.mapsdk.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public final class ValueJoiner {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Valued {
        String getValue();
    }

    // Joins distinct values with the separator; returns null for no input
    public static String join(String separator, Valued... valueds) {
        Object[] args = new Object[2];
        args[0] = separator;
        args[1] = valueds;
        ChangeQuickRedirect redirect = ValueJoiner.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "418066059f003a1f090b7b48350380a1",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true,
                    "418066059f003a1f090b7b48350380a1");
        }
        // A null or empty array gives null, not an empty string.
        if(valueds != null && valueds.length > 0) {
            StringBuilder builder = new StringBuilder();
            Set<String> seen = new HashSet<>();
            for(int i=0; i<valueds.length; i++) {
                // Null elements and empty values are skipped, and so is a value already appended.
                if(valueds[i] != null && !valueds[i].getValue().isEmpty() && seen.add(valueds[i].getValue())) {
                    // The separator goes between appended values only.
                    // For example, "a" and "b" with "," give "a,b".
                    if(builder.length() > 0) {
                        builder.append(separator);
                    }
                    builder.append(valueds[i].getValue());
                }
            }
            return builder.toString();
        }
        return null;
    }
}
