/*
 * Feeds response-lag measurements for one page into ResponseLagMonitor. The constructor registers
 * the tracker as a lifecycle listener on the ReactContext. Each host resume adds a touch listener
 * to the UI manager's event dispatcher, each pause removes it and commits one closing sample, and
 * destroy unregisters the lifecycle listener. Touch-end events become frame commits through
 * reportFrameTime. reportEventTime and onNativeEventProcessed post a runnable to the UI thread
 * that pairs the given event time with the uptime at which that runnable actually runs. The
 * reporting methods return early once the renderer is collected or the tracker is disabled.
 */
package com.meituan.msc.render.rn;

import android.os.SystemClock;

import com.meituan.metrics.laggy.respond.ResponseLagMonitor;
import com.meituan.msc.jse.bridge.LifecycleEventListener;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.events.EventListener2;
import com.meituan.msc.uimanager.events.UIEvent;
import com.meituan.msc.views.ReactRootView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 上报触摸事件时间与事件处理时间，用于响应延迟统计
public class ResponseLagTracker implements com.meituan.msc.jse.bridge.LifecycleEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so the tracker does not keep the context alive; resume and destroy do nothing
     * once it has been collected.
     */
    private WeakReference<ReactContext> contextRef;
    /**
     * The owning renderer supplies the page id and the reporter's common tags. Once it is cleared,
     * all reporting stops except the pause commit, which then goes out with null tags.
     */
    private WeakReference<NativeRenderer> hostRef;
    /**
     * Created once per tracker so the very same instance is added on resume and removed on pause.
     */
    private EventListener2 touchEventListener;
    /**
     * Set to true in the constructor and not changed anywhere in this class; each method checks it
     * first.
     */
    private boolean enabled;
    /**
     * Timestamp of the last committed frame. It starts at 0 and is compared by reportFrameTime to
     * drop repeats.
     */
    private long lastEventTime;

    public ResponseLagTracker(ReactContext reactContext, NativeRenderer renderer) {
        Object[] object = new Object[]{reactContext, renderer};
        ChangeQuickRedirect changeQuickRedirect = ResponseLagTracker.changeQuickRedirect;
        // When a patch takes over, the constructor returns before any field is set, leaving the
        // listener and both references null.
        if (PatchProxy.isSupport(object,this,changeQuickRedirect,false,"f78891782425664c3f7b7ea484b90bd0",4611686018427387904L)) {
            PatchProxy.accessDispatch(object,this,changeQuickRedirect,false,"f78891782425664c3f7b7ea484b90bd0");
            return;
        }
        this.touchEventListener = new EventListener2() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            // 只取 touch end 事件
            public void onEventDispatch(UIEvent e) {
                Object[] object = new Object[]{e};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(object,this,changeQuickRedirect2,false,"60eee32aef1967157a0b2c399d77fca1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(object,this,changeQuickRedirect2,false,"60eee32aef1967157a0b2c399d77fca1");
                    return;
                }
                if (!ResponseLagTracker.this.enabled) {
                    return;
                }
                // The event's millisecond timestamp is forwarded as is, so repeated touch ends
                // carrying the same time are caught by reportFrameTime.
                if ("topTouchEnd".equals(e.getEventName())){
                    ResponseLagTracker.this.reportFrameTime(e.getTimestampMs());
                }
            }
        };
        this.enabled = true;
        this.contextRef = new WeakReference<>(reactContext);
        this.hostRef = new WeakReference<>(renderer);
        if (this.enabled) {
            // The lifecycle callbacks that arrive through this registration are the only place
            // touchEventListener is attached and detached.
            reactContext.addLifecycleEventListener(this);
        }
    }

    /**
     * Commits a frame time to ResponseLagMonitor, keyed by the string form of the renderer's page
     * id.
     */
    public void reportFrameTime(long timeStamp) {
        Object[] object = new Object[]{Long.valueOf(timeStamp)};
        ChangeQuickRedirect changeQuickRedirect = ResponseLagTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(object,this,changeQuickRedirect,false,"912d508b211475ca80624752700a6991", 4611686018427387904L)) {
            PatchProxy.accessDispatch(object,this,changeQuickRedirect,false,"912d508b211475ca80624752700a6991");
            return;
        }
        if (!this.enabled) {
            return;
        }
        NativeRenderer renderer = this.hostRef.get();
        if (renderer == null) {
            return;
        }
        // 相同时间戳去重
        if (timeStamp == this.lastEventTime) {
            return;
        }
        // Example: touch ends at 1500, 1500, 1620 commit only 1500 and 1620. Only back-to-back
        // repeats are caught, so 1500, 1620, 1500 commits all three. A first timestamp of 0 is
        // dropped because the field starts at 0.
        this.lastEventTime = timeStamp;
        ResponseLagMonitor.getInstance().onFrameCommitted(renderer.getPageId().toString(), timeStamp);
    }

    /**
     * Reads the event time from the metaData JSON and commits the lag on the UI thread. A missing
     * eventTime key is reported through ErrorReporter and nothing is committed.
     */
    public void onNativeEventProcessed(ReactRootView view, JSONObject metaData) {
        Object[] object = new Object[]{view, metaData};
        ChangeQuickRedirect changeQuickRedirect = ResponseLagTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(object,this,changeQuickRedirect,false,"76b477c94547db8a0d203cd4991f6263", 4611686018427387904L)) {
            PatchProxy.accessDispatch(object,this,changeQuickRedirect,false,"76b477c94547db8a0d203cd4991f6263");
            return;
        }
        if (!this.enabled) {
            return;
        }
        NativeRenderer renderer = this.hostRef.get();
        if (renderer == null) {
            return;
        }
        if (!metaData.has("eventTime")) {
            ErrorReporter.report("[MSCUIManagerModule@onNativeEventProcessed]", "param format error");
            return;
        }
        // The value is read as a string and then parsed, so an eventTime that is not a decimal
        // long throws NumberFormatException out of this method.
        final long eventTime = Long.parseLong(metaData.optString("eventTime"));
        metaData.optInt("viewTag");
        new HashMap<>();
        // Posting to the UI thread means the start time is taken only when the runnable runs
        // there, so the committed pair spans the time the event waited in the UI queue.
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] object = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(object,this,changeQuickRedirect2,false,"a6e671f5d933ff85d83f17db91830a49", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(object,this,changeQuickRedirect2,false,"a6e671f5d933ff85d83f17db91830a49");
                    return;
                }
                final long startTime = SystemClock.uptimeMillis();
                // 使用公共 tag
                Map<String, Object> commonTags = renderer.getReporter().getCommonTags();
                ResponseLagMonitor.getInstance().commitResponseLag(eventTime, startTime, commonTags);
            }
            });
    }

    /**
     * Same UI-thread commit as onNativeEventProcessed, but it takes the event time as a number
     * instead of parsing it from JSON.
     */
    public void reportEventTime(long eventTime) {
        Object[] object = new Object[]{Long.valueOf(eventTime)};
        ChangeQuickRedirect changeQuickRedirect = ResponseLagTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(object,this,changeQuickRedirect,false,"808509b8ec2264cc2e1fc589945fab66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(object,this,changeQuickRedirect,false,"808509b8ec2264cc2e1fc589945fab66");
            return;
        }
        if (!this.enabled) {
            return;
        }
        NativeRenderer renderer = this.hostRef.get();
        if (renderer == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                Object[] object = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(object,this,changeQuickRedirect2,false,"92d002e327374ab227def98bd47cc0a4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(object,this,changeQuickRedirect2,false,"92d002e327374ab227def98bd47cc0a4");
                    return;
                }
                // Example: an eventTime of 1000 with the runnable running at uptime 1040 commits
                // the pair (1000, 1040) together with the renderer's common tags.
                final long startTime = SystemClock.uptimeMillis();
                Map<String, Object> commonTags = renderer.getReporter().getCommonTags();
                ResponseLagMonitor.getInstance().commitResponseLag(eventTime, startTime, commonTags);
            }
        });
    }

    /**
     * Attaches the touch listener each time the host comes to the foreground. This is skipped when
     * the context has already been collected.
     */
    @Override
    public void onHostResume() {
        ChangeQuickRedirect changeQuickRedirect = ResponseLagTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"a80f2b64fbad909e130225a48ab5282b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"a80f2b64fbad909e130225a48ab5282b");
            return;
        }
        if (!this.enabled) {
            return;
        }
        WeakReference<ReactContext> weakReference = this.contextRef;
        if (weakReference == null) {
            return;
        }
        ReactContext context = weakReference.get();
        if (context == null) {
            return;
        }
        context.getUIManagerModule().getEventDispatcher().addListener(this.touchEventListener);
    }

    /**
     * Detaches the touch listener so events in the background are not tracked, then commits once
     * whether or not the renderer still exists.
     */
    @Override
    public void onHostPause() {
        ChangeQuickRedirect changeQuickRedirect = ResponseLagTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"680d47440c756bc77dfa5ca4c3a10193", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"680d47440c756bc77dfa5ca4c3a10193");
            return;
        }
        if (!this.enabled) {
            return;
        }
        WeakReference<ReactContext> weakReference = this.contextRef;
        // Unlike resume, a missing context does not end the method, so the closing commit below
        // still happens.
        if (weakReference != null) {
            ReactContext context = weakReference.get();
            if (context != null) {
                context.getUIManagerModule().getEventDispatcher().removeListener(this.touchEventListener);
            }
        }
        // 退到后台时以 Long.MAX_VALUE 作为事件时间提交一次
        Map<String, Object> commonTags;
        NativeRenderer renderer = this.hostRef.get();
        if (renderer == null) {
            // If the renderer has been collected, the monitor receives null tags for this commit.
            commonTags = null;
        } else {
            commonTags = renderer.getReporter().getCommonTags();
        }
        ResponseLagMonitor.getInstance().commitResponseLag(Long.MAX_VALUE, SystemClock.uptimeMillis(), commonTags);
    }

    /**
     * Unregisters the tracker from the context's lifecycle callbacks. The touch listener itself is
     * detached only in onHostPause, not here.
     */
    @Override
    public void onHostDestroy() {
        ChangeQuickRedirect changeQuickRedirect = ResponseLagTracker.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"237d86531e6ce822d183c2d2abca472e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"237d86531e6ce822d183c2d2abca472e");
            return;
        }
        if (!this.enabled) {
            return;
        }
        WeakReference<ReactContext> weakReference = this.contextRef;
        if (weakReference == null) {
            return;
        }
        ReactContext context = weakReference.get();
        if (context == null) {
            return;
        }
        context.removeLifecycleEventListener(this);
    }

}
