/*
 * Produces the same result as ListViewBackgroundCheck by querying isListViewBackgroundEnabled with
 * identical arguments. The only difference is its patch signature string, so a patch can replace
 * this check alone.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ListViewBackgroundCheckAlt implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stateless singleton created eagerly and returned by getInstance.
     */
    private static final ListViewBackgroundCheckAlt INSTANCE = new ListViewBackgroundCheckAlt();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscRenderType, String appId, String path) {
        // Boxing the int lets it share the Object array with appId and path for the patch
        // dispatcher.
        Object[] args = {new Integer(mscRenderType), appId, path};
        ChangeQuickRedirect changeQuickRedirect = ListViewBackgroundCheckAlt.changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9717024656622f3f92896ee2caaed922",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9717024656622f3f92896ee2caaed922");
        }
        // Agrees with ListViewBackgroundCheck unless one of the two classes has a patch installed.
        return MSCRenderPageConfig.isListViewBackgroundEnabled(mscRenderType, appId, path);
    }
}
