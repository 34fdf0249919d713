/*
 * Supplies one shared, stateless PageCheck whose check reports whether the textarea flash fix is
 * enabled for the given app id, SDK version and app version.
 */
package com.meituan.msc.mmpviews.msiviews;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class MSIPageConfigChecker implements MSCRenderPageConfig.PageCheck {
    private static final MSIPageConfigChecker INSTANCE = new MSIPageConfigChecker();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int appId, String sdkVersion, String appVersion) {
        return MSCRenderPageConfig.isTextAreaFlashFixEnabled(appId, sdkVersion, appVersion);
    }
}
