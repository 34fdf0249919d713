/*
 * Reports a lost render process to outside callbacks and sends one-shot reporter events while the
 * base class reloads the page. When ReloadProcessor.reload runs, notifyRenderProcessGone looks up
 * RenderProcessGoneCallback services for the runtime's app id and gives each one a map of engine
 * info merged with the reload params. notifyReloadPage and notifyReloadHandled each send one named
 * event through the renderer's reporter.
 */
package com.meituan.msc.modules.page.view.reload;

import com.meituan.msc.common.lib.EnvFilter;
import com.meituan.msc.common.lib.RenderProcessGoneCallback;
import com.meituan.msc.common.utils.MapBuilder2;
import com.meituan.msc.modules.page.view.PageViewWrapper;
import com.meituan.msc.modules.reporter.EngineInfoUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventReloadProcessor extends ReloadProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EventReloadProcessor(PageViewWrapper pageViewWrapper) {
        super(pageViewWrapper);
        Object[] objArr = {pageViewWrapper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dab3925fd94e3a11ed7afdd8305575e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dab3925fd94e3a11ed7afdd8305575e4");
        }
    }

    @Override // com.meituan.msc.modules.page.view.reload.ReloadProcessor
    public void notifyRenderProcessGone(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the call goes to accessDispatch and the body below is
        // skipped; every method in these files opens this way.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7af8401ff716012e1730c15016870ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7af8401ff716012e1730c15016870ca");
            return;
        }
        // Services are looked up per app id; a null or empty result is logged once and no callback
        // or event follows.
        List<RenderProcessGoneCallback> callbacks = ServiceLoader.load(RenderProcessGoneCallback.class, this.runtime.getAppId());
        if (callbacks == null || callbacks.isEmpty()) {
            ErrorReporter.log("ReloadProcessor", "notifyRenderProcessGone callbacks empty");
            return;
        }
        for (RenderProcessGoneCallback renderProcessGoneCallback : callbacks) {
            // A null entry is logged and skipped, and the loop goes on to the remaining callbacks.
            if (renderProcessGoneCallback == null) {
                ErrorReporter.log("ReloadProcessor", "notifyRenderProcessGone callback is null");
            } else {
                // A fresh map is built for each callback and is replaced only when both the
                // reporter and its engine info are non-null; otherwise the callback gets an empty
                // map and the incoming params are not passed on.
                Map hashMap = new HashMap();
                if (this.renderer.getReporter() != null) {
                    EngineInfoUtils engineInfo = this.renderer.getReporter().getEngineInfo();
                    if (engineInfo != null) {
                        hashMap = MapBuilder2.merge(engineInfo.toMap(), map);
                    }
                }
                ErrorReporter.log("ReloadProcessor", "notifyRenderProcessGone", hashMap);
                // Each callback is told the source is EnvFilter.MSC, together with the map that
                // was just logged.
                renderProcessGoneCallback.onRenderProcessGone(EnvFilter.MSC, hashMap);
            }
        }
    }

    @Override // com.meituan.msc.modules.page.view.reload.ReloadProcessor
    public void notifyReloadPage(HashMap<String, Object> hashMap) {
        Object[] objArr = {hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c605e3bb9d24913777dcba255b696bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c605e3bb9d24913777dcba255b696bc");
        } else if (this.renderer != null) {
            this.renderer.getReporter().once("msc.render.process.gone.reload.page").addTags(hashMap).send();
        }
    }

    @Override // com.meituan.msc.modules.page.view.reload.ReloadProcessor
    public void notifyReloadHandled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "371a6caac463475290120fce4d1f7cb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "371a6caac463475290120fce4d1f7cb0");
        } else if (this.renderer != null) {
            this.renderer.getReporter().once("msc.render.process.gone.handled").addTags(this.reloadParams).send();
        }
    }
}
