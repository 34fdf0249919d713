/*
 * Exposes MSCRenderPageConfig.isSwiperScrollerSwitchFixEnabled as a PageCheck: one shared,
 * stateless instance forwards the platform type, app id and page URL unchanged and returns that
 * answer. A PatchProxy patch for check, when present, supplies the result instead.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPageConfigAdapterH implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly at class load; getInstance hands this same object to every caller.
     */
    private static final RenderPageConfigAdapterH instance = new RenderPageConfigAdapterH();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int platformType, String appId, String pageUrl) {
        Object[] objArr = {new Integer(platformType), appId, pageUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7fb8b482868d2446c1af56f5998403da", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7fb8b482868d2446c1af56f5998403da")).booleanValue() : MSCRenderPageConfig.isSwiperScrollerSwitchFixEnabled(platformType, appId, pageUrl);
    }
}
