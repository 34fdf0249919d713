/*
 * Runnable that addStyleSheetAt posts to the native-modules queue; it captures the manager, page
 * path, engine and index at creation and, when run, hands them to prepareCssFileInternal, which
 * preloads the page's CSS and records the index unless the path is already recorded.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.modules.engine.AppEngine;

public final class PrepareCssFileTask implements Runnable {
    private final CssPreParseManager manager;
    private final String pagePath;
    private final AppEngine engine;
    private final int index;

    public PrepareCssFileTask(CssPreParseManager manager, String pagePath, AppEngine engine, int index) {
        this.manager = manager;
        this.pagePath = pagePath;
        this.engine = engine;
        this.index = index;
    }

    public static Runnable create(CssPreParseManager manager, String pagePath, AppEngine engine, int index) {
        return new PrepareCssFileTask(manager, pagePath, engine, index);
    }

    @Override
    public void run() {
        CssPreParseManager.prepareCssFileInternal(manager, pagePath, engine, index);
    }
}
