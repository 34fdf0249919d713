/*
 * Stateless singleton page check that passes tag, descendant name and class name to the page
 * config and reports whether the WXS change-prop owner fix is enabled for them.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class PageConfigChecker implements MSCRenderPageConfig.PageCheck {

    private static final PageConfigChecker instance = new PageConfigChecker();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int tag, String descendantName, String className) {
        return MSCRenderPageConfig.isWxsChangePropOwnerFixEnabled(tag, descendantName, className);
    }
}
