/*
 * Per-page switch for the markdown long-text optimisation, exposed as an
 * MSCRenderPageConfig.PageCheck. One eagerly created instance is shared through getInstance. check
 * forwards the page id, app id and path unchanged to MSCRenderPageConfig, which decides the
 * answer, and this class keeps no state of its own.
 */
package com.meituan.msc.mmpviews.markdown;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 按页面判断是否开启 Markdown 超长文本优化
 */
public final class MarkdownLongTextOptCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class initialises, so every getInstance call returns this same stateless
     * object.
     */
    private static final MarkdownLongTextOptCheck instance = new MarkdownLongTextOptCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int pageId, String appId, String path) {
        Object[] objArr = {pageId, appId, path};
        ChangeQuickRedirect changeQuickRedirect = MarkdownLongTextOptCheck.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ee04bd714e235afcd0fa4805ec6a6d5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ee04bd714e235afcd0fa4805ec6a6d5")).booleanValue();
        }
        return MSCRenderPageConfig.isMarkdownLongLongTextOptEnabled(pageId, appId, path);
    }
}
