/*
 * A shared stateless Runnable that records the rendering-cache visible perf mark; renderCache
 * posts it to the UI thread.
 */
package com.meituan.msc.render.rn.renderingcache;

public final class RenderingCacheVisibleTask implements Runnable {
    private static final RenderingCacheVisibleTask INSTANCE = new RenderingCacheVisibleTask();

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        RenderingCacheRenderer.markVisible();
    }
}
