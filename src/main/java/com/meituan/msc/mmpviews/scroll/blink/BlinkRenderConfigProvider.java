/*
 * Supplies one shared page check that returns true when the render page config disables the Blink
 * list content-size fix for the given container type, app and page path.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class BlinkRenderConfigProvider implements MSCRenderPageConfig.PageCheck {
    private static final BlinkRenderConfigProvider instance = new BlinkRenderConfigProvider();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int containerType, String appId, String pagePath) {
        return MSCRenderPageConfig.isBlinkListContentSizeFixDisabled(containerType, appId, pagePath);
    }
}
