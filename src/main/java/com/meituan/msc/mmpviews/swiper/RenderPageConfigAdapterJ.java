/*
 * Turns MSCRenderPageConfig.isSwiperDxFixEnabled into a PageCheck: the single stateless instance
 * forwards the platform type, app id and page URL as given and returns the answer. If PatchProxy
 * reports a patch for check, that patch's result is returned instead.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPageConfigAdapterJ implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once at class load; getInstance always returns this same object.
     */
    private static final RenderPageConfigAdapterJ instance = new RenderPageConfigAdapterJ();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int platformType, String appId, String pageUrl) {
        Object[] objArr = {new Integer(platformType), appId, pageUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8b28d3c3e5ec27ff44e7b861acdcd04", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8b28d3c3e5ec27ff44e7b861acdcd04")).booleanValue() : MSCRenderPageConfig.isSwiperDxFixEnabled(platformType, appId, pageUrl);
    }
}
