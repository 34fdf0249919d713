/*
 * Tells whether layout type changes are enabled for a page. It delegates the render type, app id
 * and path to MSCRenderPageConfig through a shared PageCheck singleton.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LayoutTypeChangeCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once when the class loads; holding no instance state, it can be reused by every
     * caller.
     */
    private static final LayoutTypeChangeCheck INSTANCE = new LayoutTypeChangeCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscRenderType, String appId, String path) {
        // The int is boxed because the dispatcher receives all arguments as Objects.
        Object[] args = {new Integer(mscRenderType), appId, path};
        ChangeQuickRedirect changeQuickRedirect = LayoutTypeChangeCheck.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f49a7410359feaf67f374a203d553a68",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "f49a7410359feaf67f374a203d553a68");
        }
        // Without a patch, returns the config's verdict unchanged for this render type, app id and
        // path.
        return MSCRenderPageConfig.isLayoutTypeChangeEnabled(mscRenderType, appId, path);
    }
}
