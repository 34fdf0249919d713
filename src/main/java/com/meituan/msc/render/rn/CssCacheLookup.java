/*
 * CSS resource provider that parseCssFile hands to the native parser; each provide call resolves
 * the page's CSS file handle through CssPreParseManager.getCssFile, using the engine and page path
 * fixed at construction.
 */
package com.meituan.msc.render.rn;

import com.meituan.android.msc.csslib.CssResourceProvider;
import com.meituan.msc.modules.engine.AppEngine;

public final class CssCacheLookup implements CssResourceProvider {
    private final AppEngine engine;
    private final String pagePath;

    public CssCacheLookup(AppEngine engine, String pagePath) {
        this.engine = engine;
        this.pagePath = pagePath;
    }

    public static CssResourceProvider create(AppEngine engine, String pagePath) {
        return new CssCacheLookup(engine, pagePath);
    }

    @Override
    public Object provide() {
        return CssPreParseManager.getCssFile(engine, pagePath);
    }
}
