/*
 * Listens for Weaver FFP log-state callbacks for one page and acts only on callbacks whose trace
 * belongs to that page. register() adds this instance to Weaver's FFPLogListener registry and
 * unregister() removes it. Between those calls, onLogStateDetermined runs for each log-state
 * event. When a matching event reports type 1 as not enabled, the renderer uses a global snapshot
 * and the engine reports instant open as missed, the listener sends an FFPEnd event with
 * CMetricsSample set to 0 over the MSI bridge and then stops the bridge's collector.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FFPLogEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPLogListener;
import com.meituan.msc.common.utils.FFPTraceUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类用以监听FFPLog接口的日志状态回调，
 * 在未命中采样时给MSI发FFPEnd事件，取消MSI信息收集
 */
public class FfpLogStateListener implements FFPLogListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so that registration with the global Weaver registry does not keep the page
     * alive. Once the page is collected, every callback returns at the null check.
     */
    private WeakReference<com.meituan.msc.modules.page.render.PageController> pageRef;
    private String pageUrl;
    private volatile boolean started;
    private volatile int enableType;
    private volatile long startTime;

    public FfpLogStateListener(PageController page, String pageUrl, com.meituan.msc.modules.engine.AppEngine engine, BaseRenderer renderer) {
        Object[] objArr = {page, pageUrl, engine, renderer};
        ChangeQuickRedirect changeQuickRedirect = FfpLogStateListener.changeQuickRedirect;
        // If PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body is skipped. Every method in this class opens the same way, each with its own key.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "45809a08210636ca09179ccf1f19a2d0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "45809a08210636ca09179ccf1f19a2d0");
            return;
        }
        started = false;
        enableType = 0;
        startTime = 0L;
        this.pageRef = new WeakReference<>(page);
        this.pageUrl = pageUrl;
    }

    public void register() {
        ChangeQuickRedirect changeQuickRedirect = FfpLogStateListener.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "387a3259810f6afd2b6123ba00cf0dc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "387a3259810f6afd2b6123ba00cf0dc9");
            return;
        }
        // Weaver keeps this exact instance, so unregister() must be called on the same object to
        // stop the callbacks.
        Weaver.getWeaver().registerListener(this, FFPLogListener.class);
    }

    public void unregister() {
        ChangeQuickRedirect changeQuickRedirect = FfpLogStateListener.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "452b7da6f1d0bd97a2a6d739b39a851e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "452b7da6f1d0bd97a2a6d739b39a851e");
            return;
        }
        Weaver.getWeaver().unregisterListener(this, FFPLogListener.class);
    }

    @Override
    public void onLogStateDetermined(@NonNull FFPLogEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "89c97c2c0d45196ead61fe442899700f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "89c97c2c0d45196ead61fe442899700f");
            return;
        }
        // A page that has already been collected ends the callback before any trace lookup or
        // logging.
        PageController page = this.pageRef.get();
        if (page == null) {
            return;
        }
        // The event's trace id and the page's trace id are both logged before the match check,
        // including for events that are then ignored.
        String callbackTraceId = FFPTraceUtils.getTraceIdFromLogEvent(event);
        String curPageTraceId = page.getTraceId();
        ErrorReporter.logInfo("MSCFFPLogListener",
                "onLogStateDetermined, callbackTraceId", callbackTraceId, "curPageTraceId", curPageTraceId);
        // 仅处理带有起始事件且属于当前页面的回调
        if (event.startEvent != null && FFPTraceUtils.isSameTrace(callbackTraceId, curPageTraceId,
                event.startEvent.pageName, this.pageUrl)) {
            // These values are stored only for a matching event that carries a start event;
            // otherwise they keep the constructor defaults of false, 0 and 0.
            this.started = true;
            this.enableType = event.enableType;
            this.startTime = event.startEvent.startTime;
            // 使用全局快照且未命中采样时，通知MSI结束信息收集
            if (page.getRenderer() != null && page.getRenderer().renderState.useGlobalSnapshot &&
                    !event.isEnable(1)) {
                JSONObject payload = new JSONObject();
                // The engine's instant-open state is refreshed with the current renderer's
                // hashCode before isInstantOpenMissed is read on the next line.
                page.getEngine().updateInstantOpenState(page.getRenderer().hashCode());
                if (page.getEngine().isInstantOpenMissed()) {
                    // 如果未命中秒开，则主动取消MSI检测
                    try {
                        // The payload stays empty unless this branch runs, so CMetricsSample 0 is
                        // the only key FFPEnd ever carries.
                        payload.put("CMetricsSample", 0);
                    } catch (JSONException e) {
                    }
                    ErrorReporter.logWarn("MSCFFPLogListener", "未命中秒开检测，取消MSI信息收集，给MSI发送FFPEnd事件, pageUrl=", this.pageUrl);
                    // FFPEnd is sent before the collector is stopped, so the event goes out while
                    // collection is still active.
                    page.getEngine().msiBridge.sendEvent("FFPEnd", payload);
                    page.getEngine().msiBridge.getCollector().stop();
                }
            }
        }
    }
}
