/*
 * Tells whether the sticky non-copy strategy is enabled for a page. It forwards the render type,
 * app id and path to MSCRenderPageConfig and exposes a single shared PageCheck instance.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StickyNonCopyStrategyCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load; holding no instance state, one object is shared by every
     * caller.
     */
    private static final StickyNonCopyStrategyCheck INSTANCE = new StickyNonCopyStrategyCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscRenderType, String appId, String path) {
        // Boxing puts the render type into the untyped argument array that PatchProxy inspects.
        Object[] args = {new Integer(mscRenderType), appId, path};
        ChangeQuickRedirect changeQuickRedirect = StickyNonCopyStrategyCheck.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c23e80a4832ca8e2b48f9c1ebdb777a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "4c23e80a4832ca8e2b48f9c1ebdb777a");
        }
        // Unpatched, the result is the config's answer for these three arguments, recomputed on
        // each call.
        return MSCRenderPageConfig.isEnableStickyNonCopyStrategy(mscRenderType, appId, path);
    }
}
