/*
 * Adapts a per-page config switch to the PageCheck interface through one shared stateless
 * instance, answering whether the multi sticky page list behaviour applies to a given app and
 * page.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class MultiStickyPageListFilter implements MSCRenderPageConfig.PageCheck {

    private static final MultiStickyPageListFilter instance = new MultiStickyPageListFilter();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int appId, String appName, String pagePath) {
        return MSCRenderPageConfig.isMultiStickyPageListEnabled(appId, appName, pagePath);
    }

}
