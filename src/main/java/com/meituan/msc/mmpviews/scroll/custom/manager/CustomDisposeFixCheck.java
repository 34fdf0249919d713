/*
 * Decides per page whether the custom dispose fix is on. It passes the render type, app id and
 * path to MSCRenderPageConfig, behind a single shared PageCheck instance.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomDisposeFixCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single eager instance. With no instance fields, sharing it between callers carries no state.
     */
    private static final CustomDisposeFixCheck INSTANCE = new CustomDisposeFixCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscRenderType, String appId, String path) {
        // The render type is boxed to Integer so it can sit in the Object array handed to
        // PatchProxy.
        Object[] args = {new Integer(mscRenderType), appId, path};
        ChangeQuickRedirect changeQuickRedirect = CustomDisposeFixCheck.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a1a5ee67d4566b015d9dd35a9f694fc9",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a1a5ee67d4566b015d9dd35a9f694fc9");
        }
        // Each call queries the config again, so the result tracks whatever the config returns at
        // call time.
        return MSCRenderPageConfig.isCustomDisposeFixEnabled(mscRenderType, appId, path);
    }
}
