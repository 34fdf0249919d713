/*
 * Singleton page check returning true when MSCRenderPageConfig reports the scroll speed limit
 * enabled for the given app id, page path and page id.
 */
package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class ScrollSpeedLimitCheck implements MSCRenderPageConfig.PageCheck {
    private static final ScrollSpeedLimitCheck instance = new ScrollSpeedLimitCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int appId, String pagePath, String pageId) {
        return MSCRenderPageConfig.isScrollSpeedLimitEnabled(appId, pagePath, pageId);
    }
}
