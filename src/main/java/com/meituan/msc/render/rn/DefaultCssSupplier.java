/*
 * Shared provider with no state, handed to the native parser in parseCssFile; each provide call
 * returns what CssFileUtils.getDefaultCss yields at that moment.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.msc.csslib.CssResourceProvider;
import com.meituan.msc.utils.CssFileUtils;

public final class DefaultCssSupplier implements CssResourceProvider {
    private static final DefaultCssSupplier INSTANCE = new DefaultCssSupplier();

    private DefaultCssSupplier() {
    }

    public static CssResourceProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public Object provide() {
        return CssFileUtils.getDefaultCss();
    }
}
