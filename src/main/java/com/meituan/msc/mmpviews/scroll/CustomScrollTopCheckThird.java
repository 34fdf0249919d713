/*
 * Singleton page check whose check returns true when MSCRenderPageConfig reports the custom
 * scroll-top optimisation disabled for the given app id, page path and view id.
 */
package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class CustomScrollTopCheckThird implements MSCRenderPageConfig.PageCheck {
    private static final CustomScrollTopCheckThird instance = new CustomScrollTopCheckThird();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int appId, String pagePath, String viewId) {
        return MSCRenderPageConfig.isCustomScrollTopOptimizeDisabled(appId, pagePath, viewId);
    }
}
