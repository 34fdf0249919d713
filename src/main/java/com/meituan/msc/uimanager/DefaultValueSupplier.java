/*
 * Singleton ValueSupplier whose get returns CssFileUtils.getDefaultValue(), looked up again on
 * each call rather than cached.
 */
package com.meituan.msc.uimanager;

import com.meituan.android.msc.csslib.ValueSupplier;
import com.meituan.msc.utils.CssFileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DefaultValueSupplier implements ValueSupplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier();

    public static ValueSupplier getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.android.msc.csslib.ValueSupplier
    public Object get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "f14b188546f889d3d33126ba277cdf8e", 4611686018427387904L) ? PatchProxy.accessDispatch(args, this, redirect, false, "f14b188546f889d3d33126ba277cdf8e") : CssFileUtils.getDefaultValue();
    }
}
