/*
 * Implements the page-check interface by passing each check's arguments to MSCRenderPageConfig's
 * blink scroll clip-children lookup. One shared instance is handed out.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class BlinkRenderConfigChecker implements MSCRenderPageConfig.PageCheck {

    private static final BlinkRenderConfigChecker INSTANCE = new BlinkRenderConfigChecker();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int viewType, String pageKey, String enableKey) {
        return MSCRenderPageConfig.isBlinkScrollClipChildrenEnabled(viewType, pageKey, enableKey);
    }

}
