/*
 * Supplies the page configuration with one shared check that answers, for an account, app id and
 * page path, whether the list fling fix is enabled. check passes the three values straight to
 * MSCRenderPageConfig.isPerfListFlingFixEnabled.
 */
package com.meituan.msc.mmpviews.perflist.view;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderConfigPrimary implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in the static initializer, so getInstance always returns the same non-null object.
     */
    private final static RenderConfigPrimary instance;
    static {
        instance = new RenderConfigPrimary();
    }

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int accountId, String appId, String path) {
        Object[] objArr = {new Integer(accountId), appId, path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e851c5a8c3aca7e5de32d780c7f2aed6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e851c5a8c3aca7e5de32d780c7f2aed6");
        }
        return MSCRenderPageConfig.isPerfListFlingFixEnabled(accountId, appId, path);
    }
}
