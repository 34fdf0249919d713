/*
 * Singleton page check that returns whatever MSCRenderPageConfig.isMutiStickyHeaderDisabled
 * reports for the given app id, page path and page id, through one shared instance.
 */
package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class MultiStickyHeaderCheck implements MSCRenderPageConfig.PageCheck {
    private static final MultiStickyHeaderCheck instance = new MultiStickyHeaderCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int appId, String pagePath, String pageId) {
        return MSCRenderPageConfig.isMutiStickyHeaderDisabled(appId, pagePath, pageId);
    }
}
