/*
 * Adapts a per-page config switch to the PageCheck interface through one shared stateless
 * instance, answering whether the multi sticky header fix applies to a given app and page.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class MultiStickyHeaderFixFilter implements MSCRenderPageConfig.PageCheck {

    private static final MultiStickyHeaderFixFilter instance = new MultiStickyHeaderFixFilter();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int appId, String appName, String pagePath) {
        return MSCRenderPageConfig.isMultiStickyHeaderFixEnabled(appId, appName, pagePath);
    }

}
