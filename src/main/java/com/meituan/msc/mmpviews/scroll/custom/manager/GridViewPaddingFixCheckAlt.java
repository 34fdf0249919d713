/*
 * Gives the same answer as GridViewPaddingFixCheck by querying isGridViewPaddingFixEnabled with
 * the same three arguments. It differs only in the signature string passed to PatchProxy, so a
 * patch can target this check separately.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GridViewPaddingFixCheckAlt implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One eager shared instance, reached through getInstance.
     */
    private static final GridViewPaddingFixCheckAlt INSTANCE = new GridViewPaddingFixCheckAlt();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscRenderType, String appId, String path) {
        // The render type is boxed so it can join appId and path in the Object array for the
        // dispatcher.
        Object[] args = {new Integer(mscRenderType), appId, path};
        ChangeQuickRedirect changeQuickRedirect = GridViewPaddingFixCheckAlt.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a8ef5d2c57972cf0a3c7a25747120ecd",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a8ef5d2c57972cf0a3c7a25747120ecd");
        }
        // Both padding checks agree here unless a patch replaces one of them.
        return MSCRenderPageConfig.isGridViewPaddingFixEnabled(mscRenderType, appId, path);
    }
}
