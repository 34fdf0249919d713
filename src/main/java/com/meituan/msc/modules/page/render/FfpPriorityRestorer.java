/*
 * Waits for the FFP report of one page and then asks JsThreadPriorityManager to restore the JS
 * thread priority with trigger FFP_COMPLETE. register() and unregister() add and remove this
 * instance as an FFPReportListener on the Weaver singleton, and onFFPReport does the work. The
 * page, engine and renderer are held weakly. A collected page ends the callback, while a collected
 * engine or renderer only removes its own half of the stage check. Restoring needs a matching
 * trace id, an equal page URL and a JS priority adjustment that the engine or renderer reports.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.msc.common.utils.FFPTraceUtils;
import com.meituan.msc.common.utils.JsThreadPriorityManager;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class FfpPriorityRestorer implements FFPReportListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The weak references keep the globally registered listener from holding the page, engine or
     * renderer alive.
     */
    private WeakReference<com.meituan.msc.modules.page.render.PageController> pageRef;
    private String pageUrl;
    private WeakReference<com.meituan.msc.modules.engine.AppEngine> engineRef;
    private WeakReference<BaseRenderer> rendererRef;

    public FfpPriorityRestorer(PageController page, String pageUrl, AppEngine engine, BaseRenderer renderer) {
        Object[] objArr = {page, pageUrl, engine, renderer};
        ChangeQuickRedirect changeQuickRedirect = FfpPriorityRestorer.changeQuickRedirect;
        // If PatchProxy reports support, the call goes to accessDispatch and the body is skipped.
        // register, unregister and onFFPReport follow the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "47cefc22937f8794767ab95ee76db8c3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "47cefc22937f8794767ab95ee76db8c3");
            return;
        }
        this.pageRef = new WeakReference<>(page);
        this.pageUrl = pageUrl;
        this.engineRef = new WeakReference<>(engine);
        this.rendererRef = new WeakReference<>(renderer);
    }

    public void register() {
        ChangeQuickRedirect changeQuickRedirect = FfpPriorityRestorer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "ea0adcccae8e358b68376cbbb833e7df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "ea0adcccae8e358b68376cbbb833e7df");
            return;
        }
        // Until unregister() is called with this same instance, every FFP report from Weaver
        // reaches onFFPReport.
        Weaver.getWeaver().registerListener(this, FFPReportListener.class);
    }

    public void unregister() {
        ChangeQuickRedirect changeQuickRedirect = FfpPriorityRestorer.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "f6b7bf44b72efcab0153234f547d2281", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f6b7bf44b72efcab0153234f547d2281");
            return;
        }
        Weaver.getWeaver().unregisterListener(this, FFPReportListener.class);
    }

    @Override
    public final void onFFPReport(@NonNull FFPReportListener.IReportEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "d0d883cf7c2e24fe56b92d4d95cee47a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "d0d883cf7c2e24fe56b92d4d95cee47a");
            return;
        }
        // A collected page means the report cannot be matched, so it is ignored.
        PageController page = this.pageRef.get();
        if (page == null) {
            return;
        }
        String callbackTraceId = FFPTraceUtils.getTraceIdFromReportEvent(event);
        String curPageTraceId = page.getTraceId();
        // Two conditions must both hold: the trace ids must pass isTraceIdMatch, and the event's
        // page URL must equal the stored one. TextUtils.equals counts two nulls as equal.
        if (FFPTraceUtils.isTraceIdMatch(callbackTraceId, curPageTraceId)
                && TextUtils.equals(event.pageUrl(), this.pageUrl)) {
            BaseRenderer renderer = this.rendererRef.get();
            AppEngine engine = this.engineRef.get();
            ErrorReporter.logInfo("Msc_jsThreadPriorityManager", "onFFPRenderEnd：ffp完成，准备恢复优先级");
            // The stage is valid if the engine has adjusted JS priority or has an adjustment
            // pending, or if the renderer is on its first render and has adjusted priority itself.
            // For example, with the engine collected and a first-render renderer that reports an
            // adjustment, this is true and the restore runs.
            boolean isValidLooperStage = (engine != null && (engine.jsPriorityAdjusted || engine.jsPriorityAdjustPending))
                    ||(renderer != null && renderer.isFirstRender() && renderer.hasAdjustedJsPriority());
            if (isValidLooperStage) {
                // The engine passed here comes from a weak reference and may be null when only the
                // renderer half of the check held.
                JsThreadPriorityManager.restorePriority(engine, this.pageUrl, JsThreadPriorityManager.Trigger.FFP_COMPLETE);
            }

        }
    }
}
