/*
 * Adapts a per-page config switch to the PageCheck interface through one shared stateless
 * instance, answering whether the custom attach crash fix applies to a given app and page.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class CustomAttachCrashFixFilter implements MSCRenderPageConfig.PageCheck {

    private static final CustomAttachCrashFixFilter instance = new CustomAttachCrashFixFilter();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int appId, String appName, String pagePath) {
        return MSCRenderPageConfig.isCustomAttachCrashFixEnabled(appId, appName, pagePath);
    }

}
