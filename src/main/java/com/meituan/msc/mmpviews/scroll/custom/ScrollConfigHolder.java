/*
 * Supplies one shared MSCRenderPageConfig.PageCheck whose check forwards its int and two strings
 * to MSCRenderPageConfig.isCustomStickyNoHeaderFixEnabled, unless PatchProxy reports support for
 * the call. INSTANCE is built in the static initializer, so getInstance returns the same object on
 * every call.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollConfigHolder implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ScrollConfigHolder INSTANCE;

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return ScrollConfigHolder.INSTANCE;
    }

    @Override
    public boolean check(final int n, final String s, final String s2) {
        // The int is boxed because PatchProxy takes all arguments in one Object array.
        final Object[] args = {new Integer(n), s, s2};
        final ChangeQuickRedirect changeQuickRedirect = ScrollConfigHolder.changeQuickRedirect;
        return PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5e049e64c8be3556cc27cf646518e822", 4611686018427387904L) ? ((boolean)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5e049e64c8be3556cc27cf646518e822")) : MSCRenderPageConfig.isCustomStickyNoHeaderFixEnabled(n, s, s2);
    }

    static {
        INSTANCE = new ScrollConfigHolder();
    }
}
