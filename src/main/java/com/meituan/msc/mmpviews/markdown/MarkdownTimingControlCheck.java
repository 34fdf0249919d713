/*
 * Per-page switch for markdown timing control, exposed as an MSCRenderPageConfig.PageCheck. One
 * eagerly created instance is shared through getInstance. check passes the page id, app id and
 * path straight to MSCRenderPageConfig.isMarkdownTimingControlEnabled and returns its answer, and
 * no state is kept between calls.
 */
package com.meituan.msc.mmpviews.markdown;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 按页面判断是否开启 Markdown 时序控制
 */
public final class MarkdownTimingControlCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built during class initialisation, so every caller of getInstance shares this one stateless
     * object.
     */
    private static final MarkdownTimingControlCheck instance = new MarkdownTimingControlCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int pageId, String appId, String path) {
        Object[] objArr = {pageId, appId, path};
        ChangeQuickRedirect changeQuickRedirect = MarkdownTimingControlCheck.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3878c00bb60706ef0d513b0d7275bdf7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3878c00bb60706ef0d513b0d7275bdf7")).booleanValue();
        }
        return MSCRenderPageConfig.isMarkdownTimingControlEnabled(pageId, appId, path);
    }
}
