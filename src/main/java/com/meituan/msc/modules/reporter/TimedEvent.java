/*
 * Holds a named event and the millisecond time it happened, with a nested subclass that fills in
 * the current wall-clock time when no time is given.
 */
package com.meituan.msc.modules.reporter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 时序事件模型基类
 */
public abstract class TimedEvent {
    /**
     * Shared by all instances; PatchProxy.isSupport checks it to decide whether a patched body
     * replaces the constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String eventName;
    public long timestamp;

    public TimedEvent(String eventName, long ts) {
        Object[] objArr = {eventName, new Long(ts)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch takes over, the normal assignments are skipped, so the fields keep null and
        // zero unless the patch sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "947d3b0c7faee5ed22e2e067daefae11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "947d3b0c7faee5ed22e2e067daefae11");
            return;
        }
        this.eventName = eventName;
        this.timestamp = ts;
    }

    /**
     * 默认使用当前时间作为事件发生时间的TimedEvent
     */
    public static class CurrentTimeEvent extends TimedEvent {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CurrentTimeEvent(String eventName) {
            // The timestamp is in epoch milliseconds from System.currentTimeMillis.
            this(eventName, System.currentTimeMillis());
        }

        public CurrentTimeEvent(String eventName, long currentTimeMillis) {
            super(eventName, currentTimeMillis);
        }
    }
}
