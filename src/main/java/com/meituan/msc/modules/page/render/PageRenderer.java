/*
 * Declares a page renderer on top of the page lifecycle. It reports its render phase, its host
 * page view and whether it is attached. It provides a lifecycle callback, binds to an Android
 * context and app engine, and dispatches broadcast events by type and name.
 */
package com.meituan.msc.modules.page.render;

import android.content.Context;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.robust.ChangeQuickRedirect;

public interface PageRenderer extends PageLifecycle {
    PageRenderPhase getRendererInfo();

    PageView getRendererHost();

    boolean isAttached();

    IPageLifecycleCallback getLifecycleCallback();

    void bind(Context context, AppEngine engine);

    void dispatchEvent(EventType type, String name, BroadcastEvent event);

    /**
     * Mutable holder for a single tag string.
     */
    class TagHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tag;
    }
}
