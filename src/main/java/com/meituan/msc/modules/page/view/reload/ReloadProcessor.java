/*
 * Handles a lost render process for one page view by releasing its renderer and loading the same
 * page again, either at once or later. reload stores the params and marks the page and renderer.
 * It reloads right away only when the page is shown and the runtime is not destroyed; otherwise
 * the params stay stored, isReloadPending stays true, and a later reloadIfStateSet call does the
 * work. Subclasses choose what is reported at three points: process gone, page reload and reload
 * handled.
 */
package com.meituan.msc.modules.page.view.reload;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.RendererManager;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.view.PageViewWrapper;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class ReloadProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null means no reload is pending. reloadIfStateSet does not reset it, only clearReloadParams
     * does, so until then any further reload call is dropped as a duplicate.
     */
    protected HashMap<String, Object> reloadParams;
    /**
     * Taken from the wrapper in the constructor. The teardown later removes this renderer even
     * after the wrapper has a new one.
     */
    protected BaseRenderer renderer;
    protected AppEngine runtime;
    protected PageViewWrapper pageViewWrapper;

    public ReloadProcessor(PageViewWrapper pageViewWrapper) {
        Object[] objArr = {pageViewWrapper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "630ff73fa680da52d8e033fa80d05a14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "630ff73fa680da52d8e033fa80d05a14");
            return;
        }
        this.pageViewWrapper = pageViewWrapper;
        this.renderer = this.pageViewWrapper.getRenderer();
        this.runtime = pageViewWrapper.getRuntime();
    }

    public boolean isReloadPending() {
        return this.reloadParams != null;
    }

    public void reload(HashMap<String, Object> reloadParams) {
        Object[] objArr = {reloadParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e4f61dd6cf7e8c35713642a1460d044", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e4f61dd6cf7e8c35713642a1460d044");
        } else if (isReloadPending()) {
            ErrorReporter.log("ReloadProcessor", "already received render process gone, duplicated callback");
        } else {
            // The page and renderer are marked before any callback runs. The caller's map is
            // stored as is, so the put below changes the caller's object, and a null map would
            // fail there.
            this.pageViewWrapper.markReloading();
            this.reloadParams = reloadParams;
            this.renderer.setRenderProcessGone(true);
            // a shown page reloads right away, a hidden one waits until it is shown again
            this.reloadParams.put("reloadType", shouldReloadImmediately() ? "immediate" : "onNextShow");
            notifyRenderProcessGone(reloadParams);
            ErrorReporter.log("ReloadProcessor", "ReloadProcessor#reload", this.reloadParams);
            // Visibility is read again here. If the runtime is destroyed, the params stay pending
            // and nothing is reloaded.
            if (shouldReloadImmediately() && !this.runtime.isDestroyed) {
                reloadIfStateSet();
            }
            notifyReloadHandled();
        }
    }

    /**
     * Returns a copy of the pending params, or null when nothing is pending, in which case only
     * the first log is written. Example: pending {reloadType=onNextShow} returns a new map with
     * that entry after the page has been rebuilt and loaded.
     */
    public HashMap<String, Object> reloadIfStateSet() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01128c6103bc21973568e20b00078e08", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01128c6103bc21973568e20b00078e08");
        }
        long currentTimeMillis = System.currentTimeMillis();
        ErrorReporter.log("ReloadProcessor", "ReloadProcessor#reloadIfStateSet", this.reloadParams, this);
        // The copy is taken before any work, so notifyReloadPage and the caller never share the
        // stored map.
        HashMap<String, Object> hashMap = this.reloadParams != null ? new HashMap<>(this.reloadParams) : null;
        if (isReloadPending()) {
            ErrorReporter.log("ReloadProcessor", "ReloadProcessor#reloadIfStateSet, do release logical start.", this.reloadParams, this);
            // Renderer info is recorded before the renderer is released, while it can still be
            // read.
            this.pageViewWrapper.recordRendererInfo(this.renderer.getRendererInfo());
            this.pageViewWrapper.setProcessGone();
            releaseRendererResources();
            // One timestamp serves both as the route time and as the load time passed to loadUrl
            // below.
            this.pageViewWrapper.getParentPage().setRouteTime(currentTimeMillis);
            this.pageViewWrapper.getParentPage().resetPage();
            // A new app page is built for the same content URL, with the page id looked up from
            // the wrapper's URL.
            this.pageViewWrapper.setupAppPage(this.pageViewWrapper.getParentPage().createAppPage(this.pageViewWrapper.getContentUrl(), false, this.pageViewWrapper.getParentPage().getPageId(this.pageViewWrapper.getUrl()), Boolean.valueOf(false)));
            notifyReloadPage(hashMap);
            this.pageViewWrapper.loadPage();
            // The content URL must be read before it is set to null, because the load below needs
            // it.
            String contentUrl = this.pageViewWrapper.getContentUrl();
            this.pageViewWrapper.setContentUrl(null);
            this.pageViewWrapper.getParentPage().setHasLoaded(false);
            this.pageViewWrapper.getParentPage().loadUrl(this.pageViewWrapper.getRenderer(), contentUrl, currentTimeMillis);
            ErrorReporter.log("ReloadProcessor", "ReloadProcessor#reloadIfStateSet, do release logical end.", this.reloadParams, this);
            return hashMap;
        }
        return hashMap;
    }

    /**
     * Releases the wrapper's renderer, then removes the stored renderer from the RendererManager
     * module before calling that module's release.
     */
    private void releaseRendererResources() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84265dd04c3016326f53aefce8116e69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84265dd04c3016326f53aefce8116e69");
            return;
        }
        this.pageViewWrapper.releaseRenderer();
        this.runtime.getModule(RendererManager.class).removeRenderer(this.renderer);
        this.runtime.getModule(RendererManager.class).release();
    }

    /**
     * A shown page reloads at once and a hidden one waits; reload reads this twice, once for
     * reloadType and once to decide.
     */
    public boolean shouldReloadImmediately() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84f51914e070b97b2a33be039e14e0fd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84f51914e070b97b2a33be039e14e0fd")).booleanValue();
        }
        return this.pageViewWrapper.isShown();
    }

    /**
     * Called once per accepted reload with the params after reloadType has been added.
     */
    public abstract void notifyRenderProcessGone(Map<String, Object> map);

    /**
     * Ends the pending state, so the next reload call is accepted again.
     */
    public void clearReloadParams() {
        this.reloadParams = null;
    }

    /**
     * Called last in every accepted reload, after any immediate reload has finished.
     */
    public abstract void notifyReloadHandled();

    /**
     * Receives the copy made in reloadIfStateSet, just before loadPage.
     */
    public abstract void notifyReloadPage(HashMap<String, Object> hashMap);
}
