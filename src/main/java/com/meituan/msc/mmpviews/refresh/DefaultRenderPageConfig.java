/*
 * Supplies a stateless MSCRenderPageConfig.PageCheck whose check result for a page, given its id,
 * app id and path, is whatever MSCRenderPageConfig.isEnableSwiperRefreshConflictFix returns.
 */
package com.meituan.msc.mmpviews.refresh;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DefaultRenderPageConfig implements MSCRenderPageConfig.PageCheck {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once at class load and holding no instance fields, so the one object returned by
     * getInstance can be shared by every caller.
     */
    private static final DefaultRenderPageConfig INSTANCE = new DefaultRenderPageConfig();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {

        if (PatchProxy.isSupport(new Object[]{new Integer(pageId), appId, pagePath}, this, changeQuickRedirect, false, "929072774370ad13fcb4dbbef9bfac47", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageId), appId, pagePath}, this, changeQuickRedirect, false, "929072774370ad13fcb4dbbef9bfac47");
        }

        return MSCRenderPageConfig.isEnableSwiperRefreshConflictFix(pageId, appId, pagePath);
    }
}
