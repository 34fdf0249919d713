/*
 * Answers whether the grid view padding fix applies to a page. It forwards the render type, app id
 * and path to MSCRenderPageConfig and hands out one shared PageCheck instance.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GridViewPaddingFixCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One stateless instance built at class load and returned by every getInstance call.
     */
    private static final GridViewPaddingFixCheck INSTANCE = new GridViewPaddingFixCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscRenderType, String appId, String path) {
        // Boxing the int lets it travel in the untyped argument array that the dispatcher compares
        // against a patch.
        Object[] args = {new Integer(mscRenderType), appId, path};
        ChangeQuickRedirect changeQuickRedirect = GridViewPaddingFixCheck.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f3748f90ba96052576874f1e50bd1d87",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "f3748f90ba96052576874f1e50bd1d87");
        }
        // Unpatched, the result is the config's answer for these exact arguments, computed fresh
        // on each call.
        return MSCRenderPageConfig.isGridViewPaddingFixEnabled(mscRenderType, appId, path);
    }
}
