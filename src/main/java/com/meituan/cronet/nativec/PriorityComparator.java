/*
 * Raw Comparator that orders NativeConfigParams.PriorityItem objects by delegating to
 * CronetNativeConfig._lambda$sortArrayAscPriority$0$CronetNativeConfig. One static instance is
 * shared.
 */
package com.meituan.cronet.nativec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Comparator instance = new PriorityComparator();

    @Override
    public int compare(Object o1, Object o2) {
        if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, "91bd1e3223cf5bb412c0e1e9772b8a2a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "91bd1e3223cf5bb412c0e1e9772b8a2a")).intValue();
        }
        // Both arguments are cast unchecked, so comparing anything other than PriorityItem objects
        // throws ClassCastException.
        return CronetNativeConfig._lambda$sortArrayAscPriority$0$CronetNativeConfig((NativeConfigParams.PriorityItem) o1, (NativeConfigParams.PriorityItem) o2);
    }
}
