/*
 * Adapts a Page to the hooks that BaseLoadingAndErrorView asks for, so the base view can query the
 * page's render state, open type, route path, page module and reporter. The page is attached after
 * construction through the chained setPage call, and each override reads it again on every call
 * rather than caching anything. Each method first asks PatchProxy, using the shared
 * changeQuickRedirect field and a per-method id, whether a replacement applies; if one does, it
 * returns the dispatched result instead of running its own body.
 */
package com.meituan.msc.modules.page.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.reporter.Reporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageLoadingAndErrorView extends BaseLoadingAndErrorView {
    /**
     * Static and shared by all instances; every PatchProxy check in this class receives it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only through setPage, and every override dereferences it, so setPage must run before the
     * base view calls any of them.
     */
    private Page page;

    public PageLoadingAndErrorView(Context context) {
        super(context);
        // Runs after the super call, so the base view is already initialized when a dispatched
        // replacement executes; otherwise the constructor adds nothing.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "36021fa0717a366b9ff239aab8718db3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "36021fa0717a366b9ff239aab8718db3");
        }
    }

    public PageLoadingAndErrorView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "ab7b346ff4c4708a187975927f7bbf71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "ab7b346ff4c4708a187975927f7bbf71");
        }
    }

    public PageLoadingAndErrorView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "a633a43f0e7ba3de2b4d85f6a21ef339", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "a633a43f0e7ba3de2b4d85f6a21ef339");
        }
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public PageLoadingAndErrorView setPage(Page page) {
        this.page = page;
        return this;
    }

    @Override // com.meituan.msc.modules.page.widget.BaseLoadingAndErrorView
    public boolean hasFirstRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d1879a67b06289d0c1cacc78c25cc71f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d1879a67b06289d0c1cacc78c25cc71f")).booleanValue();
        }
        // Yields false, not an exception, when the page has no current view wrapper or the wrapper
        // has no renderer yet; only a renderer that is present can make it true.
        return this.page.getCurrentViewWrapper() != null && this.page.getCurrentViewWrapper().getRenderer() != null && this.page.getCurrentViewWrapper().getRenderer().hasFirstRender();
    }

    @Override // com.meituan.msc.modules.page.widget.BaseLoadingAndErrorView
    public String getCurrOpenType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc7ad92578314dfedfa5587c2f4a690f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc7ad92578314dfedfa5587c2f4a690f");
        }
        // Falls back to the empty string when there is no page module or the module has no
        // renderer, so callers get "" rather than an exception before a renderer exists.
        return this.page.getCurPageModule() == null || this.page.getCurPageModule().getRenderer() == null ? "" : this.page.getCurPageModule().getRenderer().pageInfo.openType;
    }

    @Override // com.meituan.msc.modules.page.widget.BaseLoadingAndErrorView
    public String getCurrPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "595a22e8982bfec680f5a2f2a5f62b58", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "595a22e8982bfec680f5a2f2a5f62b58");
        }
        // Delegates directly to the page; unlike the neighbouring lookups it does no null checks
        // of its own.
        return this.page.getRoutePath();
    }

    @Override // com.meituan.msc.modules.page.widget.BaseLoadingAndErrorView
    public PageHost getCurPageModule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed2abb58e1c4ee4465a30776e9d61fe6", 4611686018427387904L)) {
            return (PageHost) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed2abb58e1c4ee4465a30776e9d61fe6");
        }
        // May return null; getCurrOpenType and shouldClipDraw both check for that case before
        // using it.
        return this.page.getCurPageModule();
    }

    @Override // com.meituan.msc.modules.page.widget.BaseLoadingAndErrorView
    public boolean shouldClipDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "052ba053ea4fcd3d2b91b8050e4564a5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "052ba053ea4fcd3d2b91b8050e4564a5")).booleanValue();
        }
        // True only when all four conditions hold: a ready page with a module and a view wrapper
        // that is still detached. Before the page is ready, or once the wrapper attaches, this
        // yields false.
        return this.page.isReady() && this.page.getCurPageModule() != null && this.page.getCurrentViewWrapper() != null && !this.page.getCurrentViewWrapper().isAttached();
    }

    @Override // com.meituan.msc.modules.page.widget.BaseLoadingAndErrorView
    public Reporter getReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8d6e22393dbab9d9de0c8460f8cbd8c", 4611686018427387904L)) {
            return (Reporter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8d6e22393dbab9d9de0c8460f8cbd8c");
        }
        // Hands back the page's own reporter, read again on each call.
        return this.page.getPageReporter();
    }
}
