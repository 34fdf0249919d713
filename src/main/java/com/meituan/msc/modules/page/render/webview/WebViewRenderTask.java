/*
 * Packs the arguments of one MSCWebViewRenderer.runRender call into a Runnable, so the render can
 * be queued and run later on whatever thread executes it. run passes the stored renderer, index,
 * callback and container through unchanged.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.modules.container.MSCContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WebViewRenderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MSCWebViewRenderer renderer;
    /**
     * Passed as given to runRender, which decides what it selects.
     */
    private final int index;
    private final MSCWebViewRenderer.RenderCallback callback;
    private final MSCContainer container;

    public WebViewRenderTask(MSCWebViewRenderer renderer, int index, MSCWebViewRenderer.RenderCallback callback, MSCContainer container) {
        this.renderer = renderer;
        this.index = index;
        this.callback = callback;
        this.container = container;
    }

    /**
     * Factory that returns the task typed as a plain Runnable; calling the constructor directly
     * also works but skips the patch check done here.
     */
    public static Runnable create(MSCWebViewRenderer renderer, int index, MSCWebViewRenderer.RenderCallback callback, MSCContainer container) {
        Object[] objArr = {renderer, new Integer(index), callback, container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "0b3cc43f6783e6ce0c33363de69f65ee", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "0b3cc43f6783e6ce0c33363de69f65ee");
        }
        return new WebViewRenderTask(renderer, index, callback, container);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8b2faff8cf6a0b3fe41007521b452a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8b2faff8cf6a0b3fe41007521b452a4");
            return;
        }
        // The fields are final and fixed at construction, so each run calls runRender again with
        // the same four arguments.
        MSCWebViewRenderer.runRender(this.renderer, this.index, this.callback, this.container);
    }
}
