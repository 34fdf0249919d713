/*
 * Stateless singleton page check that passes tag, path and CSS class to the page config and
 * reports whether WXS change-prop lists are enabled for them.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class PageConfigValidator implements MSCRenderPageConfig.PageCheck {

    private static final PageConfigValidator instance = new PageConfigValidator();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int msctag, String path, String cssClass) {
        return MSCRenderPageConfig.isWxsChangePropListEnabled(msctag, path, cssClass);
    }
}
