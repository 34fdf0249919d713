/*
 * Text size span that compares by value: equals matches another span of this class with the same
 * dip flag and size, and hashCode is built from those two values so equal spans hash alike. A
 * patch hook may answer either method first.
 */
package com.meituan.msc.selfrender.ui.text;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Absolute size span compared by value in equals and hashCode.
 */
public class AbsoluteSizeSpan extends android.text.style.AbsoluteSizeSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean equals(Object obj) {
        Object[] params = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "2c6d5d1dadc56be3bfcbf0bffe395c3a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "2c6d5d1dadc56be3bfcbf0bffe395c3a")).booleanValue();
        }
        if (!(obj instanceof AbsoluteSizeSpan)) {
            return false;
        }
        AbsoluteSizeSpan absoluteSizeSpan = (AbsoluteSizeSpan) obj;
        if (absoluteSizeSpan.getDip() == getDip() && absoluteSizeSpan.getSize() == getSize()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unpatched, the hash is (dip ? 1 : 0) * 31 + size; dip true with size 14 gives 45.
        return PatchProxy.isSupport(new Object[0], this, redirect, false, "c6c834f2f886b448100d043029c78551", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "c6c834f2f886b448100d043029c78551")).intValue() : (getDip() ? 1 : 0) * 31 + getSize();
    }

    protected AbsoluteSizeSpan() {
        // Size 0 in pixels, so dip is false.
        super(0);
    }
}
