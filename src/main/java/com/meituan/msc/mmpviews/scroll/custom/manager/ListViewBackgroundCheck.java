/*
 * Reports whether the list view background behaviour is enabled for a page. It forwards render
 * type, app id and path to MSCRenderPageConfig behind one shared PageCheck instance.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ListViewBackgroundCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single instance created at class load; no instance fields, so one object serves all callers.
     */
    private static final ListViewBackgroundCheck INSTANCE = new ListViewBackgroundCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscRenderType, String appId, String path) {
        // The render type is boxed so all three arguments travel together in the untyped array.
        Object[] args = {new Integer(mscRenderType), appId, path};
        ChangeQuickRedirect changeQuickRedirect = ListViewBackgroundCheck.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "435d5fac57a57307ff2ee9f19ec492cf",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "435d5fac57a57307ff2ee9f19ec492cf");
        }
        // Unpatched, this is a direct pass-through of the config's answer, with no caching.
        return MSCRenderPageConfig.isListViewBackgroundEnabled(mscRenderType, appId, path);
    }
}
