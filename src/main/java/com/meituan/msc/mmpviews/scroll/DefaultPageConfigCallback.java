/*
 * Provides one shared PageCheck whose check decides whether the sticky non-copy strategy is on for
 * a page by passing the page id, app id and path unchanged to
 * MSCRenderPageConfig.isEnableStickyNonCopyStrategy. When PatchProxy reports support for the call,
 * the Boolean from accessDispatch is returned instead.
 */
package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DefaultPageConfigCallback implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final DefaultPageConfigCallback INSTANCE = new DefaultPageConfigCallback();

    /**
     * Every call returns the same instance, created once when the class is loaded.
     */
    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int mscPageId, String appId, String pagePath) {
        Object[] objArr = {Integer.valueOf(mscPageId), appId, pagePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32616766f2f66bdf742aa8f3b72321d8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32616766f2f66bdf742aa8f3b72321d8")).booleanValue();
        }
        return MSCRenderPageConfig.isEnableStickyNonCopyStrategy(mscPageId, appId, pagePath);
    }
}
