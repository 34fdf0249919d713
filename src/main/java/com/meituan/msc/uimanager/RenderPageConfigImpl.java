/*
 * Provides one shared PageCheck that decides whether the custom list image reuse fix is enabled
 * for a function flag, app id and page url. Callers reach the instance built at class load through
 * getInstance. check first offers the call to PatchProxy, and falls back to MSCRenderPageConfig
 * only when no patch claims it.
 */
package com.meituan.msc.uimanager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RenderPageConfigImpl implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final RenderPageConfigImpl INSTANCE = new RenderPageConfigImpl();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int functionFlag, String appid, String url) {
        // The int is boxed and every argument goes into an Object array because PatchProxy takes
        // its arguments generically.
        Object[] args = {new Integer(functionFlag), appid, url};
        ChangeQuickRedirect redirect = RenderPageConfigImpl.changeQuickRedirect;
        // Robust热修复补丁存在时交由补丁处理
        if (PatchProxy.isSupport(args, this, redirect, false, "52aacab9b66e2052d2275c9fde67407c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "52aacab9b66e2052d2275c9fde67407c");
        }
        // Without a patch, the result comes straight from the config's flag, app id and url
        // lookup.
        return MSCRenderPageConfig.isCustomListImageReuseFixEnabled(functionFlag, appid, url);
    }
}
