/*
 * Adapts a runtime delegate to the CSS library's provider interface: each provideCss call asks the
 * delegate for its current CSS file, and nothing is cached here.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.android.msc.csslib.CssProvider;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;

public final class CssFileSupplier implements CssProvider {

    private final IRuntimeDelegate delegate;

    public CssFileSupplier(IRuntimeDelegate delegate) {
        this.delegate = delegate;
    }

    public static CssProvider create(IRuntimeDelegate delegate) {
        return new CssFileSupplier(delegate);
    }


    @Override
    public Object provideCss() {
        return delegate.getCssFile();
    }
}
