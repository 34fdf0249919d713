/*
 * A single shared page check that takes a page id, app id and page path and returns
 * MSCRenderPageConfig's answer for those same three values; it holds no state of its own.
 */
package com.meituan.msc.mmpviews.pagecontainer;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageRenderConfigProvider implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final PageRenderConfigProvider INSTANCE = new PageRenderConfigProvider();

    /**
     * Returns the one instance created when the class loads, so every caller shares it.
     */
    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String mscAppId, String pagePath) {
        if (PatchProxy.isSupport(new Object[]{pageId, mscAppId, pagePath}, this, changeQuickRedirect, false, "58a94cc907a5efbc7ac2e26a40b1c933", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pageId, mscAppId, pagePath}, this, changeQuickRedirect, false, "58a94cc907a5efbc7ac2e26a40b1c933");
        } else {
            return MSCRenderPageConfig.isPageContainerNotDisplayFixDisabled(pageId, mscAppId, pagePath);
        }
    }
}
