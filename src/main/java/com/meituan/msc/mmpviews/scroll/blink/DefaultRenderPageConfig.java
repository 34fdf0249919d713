/*
 * Supplies one shared PageCheck whose check forwards the root tag, module name and page path
 * unchanged to MSCRenderPageConfig's scheduling-while-scrolling switch for the custom scroll view.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class DefaultRenderPageConfig implements MSCRenderPageConfig.PageCheck {

    private static final DefaultRenderPageConfig instance = new DefaultRenderPageConfig();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int reactRootTag, String moduleName, String pagePath) {
        return MSCRenderPageConfig.isCustomScrollViewScheduleInScrollingEnabled(reactRootTag, moduleName, pagePath);
    }
}
