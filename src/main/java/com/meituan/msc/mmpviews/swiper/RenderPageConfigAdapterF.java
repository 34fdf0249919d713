/*
 * Adapts one switch of MSCRenderPageConfig to its PageCheck interface: a single stateless instance
 * answers check by passing the platform type, app id and page URL unchanged to
 * isSwiperItemShowFixEnabled. When PatchProxy reports a patch for check, the patched result is
 * returned instead.
 */
package com.meituan.msc.mmpviews.swiper;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPageConfigAdapterF implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once at class load; the class keeps no per-call state, so this one object serves every
     * caller.
     */
    private static final RenderPageConfigAdapterF instance = new RenderPageConfigAdapterF();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int platformType, String appId, String pageUrl) {
        Object[] objArr = {new Integer(platformType), appId, pageUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "420aa8ebf48a66f3eda5f1109a63c9d8", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "420aa8ebf48a66f3eda5f1109a63c9d8")).booleanValue() : MSCRenderPageConfig.isSwiperItemShowFixEnabled(platformType, appId, pageUrl);
    }
}
