/*
 * Mirrors LayoutTypeChangeCheck by calling isLayoutTypeChangeEnabled with the same arguments. Only
 * its patch signature string differs, which lets a patch address this check on its own.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LayoutTypeChangeCheckAlt implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly created stateless singleton, shared through getInstance.
     */
    private static final LayoutTypeChangeCheckAlt INSTANCE = new LayoutTypeChangeCheckAlt();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscRenderType, String appId, String path) {
        // Boxing places the render type alongside appId and path in the argument array for
        // PatchProxy.
        Object[] args = {new Integer(mscRenderType), appId, path};
        ChangeQuickRedirect changeQuickRedirect = LayoutTypeChangeCheckAlt.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "055498d8bb4b0f0a9ddfb6c11892678b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "055498d8bb4b0f0a9ddfb6c11892678b");
        }
        // Returns the same config answer as LayoutTypeChangeCheck unless one of the two is
        // patched.
        return MSCRenderPageConfig.isLayoutTypeChangeEnabled(mscRenderType, appId, path);
    }
}
