/*
 * Reports whether the children-refresher fix is enabled for a given render type, app id and page
 * path by forwarding the question to MSCRenderPageConfig. It hands out one shared instance typed
 * as a PageCheck.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChildrenRefresherFixCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads. The class keeps no per-instance state, so every caller
     * can share this one object.
     */
    private static final ChildrenRefresherFixCheck INSTANCE = new ChildrenRefresherFixCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscRenderType, String appId, String path) {
        // The int render type is boxed so that it fits the untyped argument array the patch
        // dispatcher takes.
        Object[] args = {new Integer(mscRenderType), appId, path};
        ChangeQuickRedirect changeQuickRedirect = ChildrenRefresherFixCheck.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "19abd520ba5ac7a418ec45d0c43d6bb3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "19abd520ba5ac7a418ec45d0c43d6bb3");
        }
        // With no patch installed, the answer is exactly the config's verdict for these three
        // arguments, and nothing is cached here.
        return MSCRenderPageConfig.isCustomManagerChildrenRefresherFixEnabled(mscRenderType, appId, path);
    }
}
