/*
 * Exposes MSCRenderPageConfig.isEnableStickyNonCopyStrategy as a PageCheck object, so this page
 * flag lookup can be handed to code that takes a PageCheck. getInstance returns one shared
 * instance with no fields of its own, and check passes appId, pkgName and pagePath through
 * unchanged.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPageFlagChecker3 implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final RenderPageFlagChecker3 instance = new RenderPageFlagChecker3();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int appId, String pkgName, String pagePath) {
        Object[] objArr = {new Integer(appId), pkgName, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy finds a patch through changeQuickRedirect, the patch's Boolean answers and
        // the config lookup is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef746984575b06b8a2b1ed88c3b044db",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "ef746984575b06b8a2b1ed88c3b044db");
        }
        return MSCRenderPageConfig.isEnableStickyNonCopyStrategy(appId, pkgName, pagePath);
    }
}
