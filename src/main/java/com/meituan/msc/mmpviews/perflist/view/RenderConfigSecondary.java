/*
 * Supplies the page configuration with one shared check that answers, for an account, app id and
 * page path, whether the list scroll speed limit is enabled. check passes the three values
 * straight to MSCRenderPageConfig.isPerfListScrollSpeedLimitEnabled.
 */
package com.meituan.msc.mmpviews.perflist.view;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderConfigSecondary implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in the static initializer, so getInstance always returns the same non-null object.
     */
    private final static RenderConfigSecondary instance;
    static {
        instance = new RenderConfigSecondary();
    }

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int accountId, String appId, String path) {
        Object[] objArr = {new Integer(accountId), appId, path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "be730f44a88a662ad650d4f35e7f2f2c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "be730f44a88a662ad650d4f35e7f2f2c");
        }
        return MSCRenderPageConfig.isPerfListScrollSpeedLimitEnabled(accountId, appId, path);
    }
}
