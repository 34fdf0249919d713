/*
 * Provides a shared MSCRenderPageConfig.PageCheck whose check answers with
 * MSCRenderPageConfig.isCustomAttachCrashFixEnabled for the given app id, package name and page
 * path.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPageConfigDelegate implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, and holds no state, so every getInstance caller shares
     * this one object.
     */
    private static final RenderPageConfigDelegate INSTANCE = new RenderPageConfigDelegate();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int appId, String pkgName, String pagePath) {
        Object[] objArr = {new Integer(appId), pkgName, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "556b7caf432c7a221048f0dea7d8ba39", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "556b7caf432c7a221048f0dea7d8ba39")).booleanValue();
        }
        return MSCRenderPageConfig.isCustomAttachCrashFixEnabled(appId, pkgName, pagePath);
    }
}
