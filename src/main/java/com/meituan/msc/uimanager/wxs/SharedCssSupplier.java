/*
 * Singleton CSS provider that fetches the global style from CssFileUtils on each call, so every
 * user of the instance reads the same source.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.android.msc.csslib.CssProvider;
import com.meituan.msc.utils.CssFileUtils;

public final class SharedCssSupplier implements CssProvider {

    private static final SharedCssSupplier instance = new SharedCssSupplier();

    public static CssProvider getInstance() {
        return instance;
    }

    @Override
    public Object provideCss() {
        return CssFileUtils.getGlobalStyle();
    }
}
