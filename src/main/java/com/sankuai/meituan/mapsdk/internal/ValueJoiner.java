package com.sankuai.meituan.mapsdk.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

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
            for(int i=0; i<valueds.length; i++) {
                // Null elements are skipped. A value is also skipped when its text already occurs
                // anywhere in the result so far.
                if(valueds[i] != null && builder.indexOf(valueds[i].getValue()) == -1) {
                    builder.append(valueds[i].getValue());
                    // The separator follows each appended value except the one in the last array
                    // slot. For example, "a" and "b" with "," give "a,b".
                    if(i < valueds.length -1) {
                        builder.append(separator);
                    }
                }
            }
            return builder.toString();
        }
        return null;
    }
}
