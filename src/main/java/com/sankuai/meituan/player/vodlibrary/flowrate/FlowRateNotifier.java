/*
 * Fans out network traffic records from the player to registered listeners. A single shared
 * instance is built lazily with double-checked locking and holds the listener list. Callers
 * register through addListener, and producers call notifyFlowRate, which copies the url, byte
 * count and duration from a PlayerEventSource, adds the caller's tag and cached flag, and hands
 * the resulting FlowRateEvent to each listener in the order they were added. Registration and
 * dispatch both lock the instance, so addListener waits while an event is being delivered.
 */
package com.sankuai.meituan.player.vodlibrary.flowrate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.PlayerEventSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络流量通知
 */
public class FlowRateNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so a thread passing the unlocked null check sees a fully constructed instance
     * rather than a partly initialised one.
     */
    private static volatile FlowRateNotifier sInstance;

    /**
     * Kept in the order added, with no duplicate check, so a listener added twice receives every
     * event twice.
     */
    public List<FlowRateListener> listeners;

    public static FlowRateNotifier getInstance() {
        // When PatchProxy reports support, the call goes through accessDispatch instead and the
        // singleton below is neither created nor returned.
        if (!PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ac2ae1e52aa3b2bec66bf9979f73b7c4", 4611686018427387904L)) {
            if (sInstance == null) {
                synchronized (FlowRateNotifier.class) {
                    if (sInstance == null) {
                        sInstance = new FlowRateNotifier();
                    }
                }
            }
            return sInstance;
        } else {
            return (FlowRateNotifier) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ac2ae1e52aa3b2bec66bf9979f73b7c4");
        }
    }

    /**
     * Called on the thread that called notifyFlowRate while the notifier's lock is held, so a slow
     * listener delays the others and blocks addListener.
     */
    public interface FlowRateListener {
        void onFlowRate(FlowRateEvent event);
    }

    public synchronized void addListener(FlowRateListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "ceb0c6253b189252bd908dc56271e3b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "ceb0c6253b189252bd908dc56271e3b8");
        } else if (listener == null) {
            return;
        } else {

            listeners.add(listener);
        }
    }

    public FlowRateNotifier() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30bf64546d43eaedd2c47aedcb58c101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30bf64546d43eaedd2c47aedcb58c101");
            return;
        }
        listeners = new ArrayList<>();
    }

    public void notifyFlowRate(PlayerEventSource source, String sourceTag, boolean cached) {
        if (PatchProxy.isSupport(new Object[]{source, sourceTag, Byte.valueOf(cached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7adb5ad90055229a3078c0fa03fc4ae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, sourceTag, Byte.valueOf(cached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7adb5ad90055229a3078c0fa03fc4ae7");
            return;
        } else if (source == null) {
            return;
        }
        // One event object is built per call, and the same instance goes to every listener, so a
        // listener that changes its fields changes what later listeners see.
        FlowRateEvent event = new FlowRateEvent();
        event.sourceTag = sourceTag;
        event.url = source.url;
        event.bytes = source.bytes;
        event.cached = cached;
        event.durationMs = source.durationMs;
        dispatchEvent(event);
    }

    private synchronized void dispatchEvent(FlowRateEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "40cca7f3f6f2b9d7741ae0b45abb475c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "40cca7f3f6f2b9d7741ae0b45abb475c");
        } else if (listeners.size() == 0) {
            return;
        } else {

            for (FlowRateListener listener : listeners) {
                listener.onFlowRate(event);
            }
        }
    }

    /**
     * Plain holder whose fields are filled only by notifyFlowRate; bytes and durationMs are copied
     * from the source without conversion.
     */
    public static class FlowRateEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sourceTag;
        public String url;

        public long bytes;

        public boolean cached;

        public long durationMs;
    }
}
