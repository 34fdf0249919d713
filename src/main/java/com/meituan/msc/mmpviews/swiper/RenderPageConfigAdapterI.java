/*
 * Wraps MSCRenderPageConfig.isSwiperScrollOffsetFixEnabled in the PageCheck interface, so callers
 * that take a PageCheck can ask it per platform type, app id and page URL. One shared instance
 * with no fields of its own does the forwarding, unless a PatchProxy patch for check supplies the
 * result.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPageConfigAdapterI implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eager singleton; since check reads no instance state, sharing it across callers and threads
     * changes nothing.
     */
    private static final RenderPageConfigAdapterI instance = new RenderPageConfigAdapterI();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override // com.meituan.msc.config.MSCRenderPageConfig.PageCheck
    public boolean check(int platformType, String appId, String pageUrl) {
        Object[] objArr = {new Integer(platformType), appId, pageUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0924251478e130de70d312b7b0df405", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0924251478e130de70d312b7b0df405")).booleanValue() : MSCRenderPageConfig.isSwiperScrollOffsetFixEnabled(platformType, appId, pageUrl);
    }
}
