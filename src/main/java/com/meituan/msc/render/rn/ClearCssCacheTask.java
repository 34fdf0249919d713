/*
 * Runnable that CssPreParseManager.flush posts to the native-modules queue; when run, it releases
 * every preloaded CSS entry and empties the manager's path-to-index map.
 */
package com.meituan.msc.render.rn;

public final class ClearCssCacheTask implements Runnable {
    private final CssPreParseManager manager;

    public ClearCssCacheTask(CssPreParseManager manager) {
        this.manager = manager;
    }

    public static Runnable create(CssPreParseManager manager) {
        return new ClearCssCacheTask(manager);
    }

    @Override
    public void run() {
        CssPreParseManager.cleanAllCssCache(manager);
    }
}
