/*
 * Supplies one shared, stateless PageCheck whose check reports whether textarea word-break and
 * line-height handling is enabled for the given app id, SDK version and app version.
 */
package com.meituan.msc.mmpviews.msiviews;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class MSIPageConfigWordBreakChecker implements MSCRenderPageConfig.PageCheck {
    private static final MSIPageConfigWordBreakChecker INSTANCE = new MSIPageConfigWordBreakChecker();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int appId, String sdkVersion, String appVersion) {
        return MSCRenderPageConfig.isTextAreaWordBreakAndLineHeightEnabled(appId, sdkVersion, appVersion);
    }
}
