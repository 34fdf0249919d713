/*
 * Exposes MSCRenderPageConfig.isListViewBackgroundEnabled as a PageCheck object, so this page flag
 * lookup can be handed to code that takes a PageCheck. getInstance returns one shared instance
 * with no fields of its own, and check passes appId, pkgName and pagePath through unchanged.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPageFlagChecker4 implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final RenderPageFlagChecker4 instance = new RenderPageFlagChecker4();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int appId, String pkgName, String pagePath) {
        Object[] objArr = {new Integer(appId), pkgName, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy finds a patch through changeQuickRedirect, the patch's Boolean answers and
        // the config lookup is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb8a7f889521d20c65f18ab0975d590d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "cb8a7f889521d20c65f18ab0975d590d");
        }
        return MSCRenderPageConfig.isListViewBackgroundEnabled(appId, pkgName, pagePath);
    }
}
