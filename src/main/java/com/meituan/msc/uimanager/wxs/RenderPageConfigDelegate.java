/*
 * Adapts the per-page feature lookup in MSCRenderPageConfig to the PageCheck interface through one
 * shared instance with no state of its own, so WxsChildManager can pass it to evaluateFeature and
 * have each app and page checked.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPageConfigDelegate implements MSCRenderPageConfig.PageCheck {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final RenderPageConfigDelegate INSTANCE = new RenderPageConfigDelegate();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int featureBit, String appId, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{featureBit, appId, pagePath}, this, changeQuickRedirect, false, "abe99d9337fd50d89bbece313ea40ff7", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{featureBit, appId, pagePath}, this, changeQuickRedirect, false, "abe99d9337fd50d89bbece313ea40ff7");
        }
        // The answer comes straight from the config for the given feature bit, app id and page
        // path, with nothing cached here.
        return MSCRenderPageConfig.isWxsCacheAppendChildrenFixEnabled(featureBit, appId, pagePath);
    }
}
