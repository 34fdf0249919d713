/*
 * Prunes an event queue once a finishing event in it has been consumed. consumerEvents looks only
 * at the last event. If that event is an end event (a native FFP or container event marked as
 * ended) and is itself consumed, every consumed event in the list is removed and unconsumed ones
 * stay. Event types not recognised here count as neither ended nor consumed, so they are never
 * removed.
 */
package com.meituan.android.common.weaver.impl.rules;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.weaver.impl.CustomLinkEvent;
import com.meituan.android.common.weaver.impl.PageStepEvent;
import com.meituan.android.common.weaver.impl.ffp.CustomTagsEvent;
import com.meituan.android.common.weaver.impl.natives.NativeFFPEvent;
import com.meituan.android.common.weaver.impl.natives.NativeRouteEvent;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 处理消耗环节，什么条件下算是消耗的.
 */
public class ConsumedRule implements WeaverRule {
    @Override
    public void consumerEvents(@NonNull LinkedList<WeaverEvent> events) {
        // getLast throws NoSuchElementException on an empty list, so callers must pass at least
        // one event.
        WeaverEvent finished = events.getLast();
        if (!isEndEvent(finished) || !isEventConsumed(finished)) {
            return;
        }
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would raise.
        Iterator<WeaverEvent> iterator = events.iterator();
        while (iterator.hasNext()) {
            WeaverEvent weaverEvent = iterator.next();
            if (isEventConsumed(weaverEvent)) {
                iterator.remove();
            }
        }
    }

    /**
     * Only NativeFFPEvent and ContainerEvent can mark an end; null fails every instanceof check
     * and yields false.
     */
    private boolean isEndEvent(@Nullable WeaverEvent event) {
        if (event instanceof NativeFFPEvent) {
            return ((NativeFFPEvent) event).isEnd();
        } else if (event instanceof ContainerEvent) {
            return ((ContainerEvent) event).isEnd();
        }
        return false;
    }

    /**
     * Each event type exposes its consumed flag either as a field or through a getter; null or an
     * unlisted type yields false.
     */
    private boolean isEventConsumed(@Nullable WeaverEvent event) {
        if (event instanceof NativeFFPEvent) {
            return ((NativeFFPEvent) event).isConsumed;
        } else if (event instanceof ContainerEvent) {
            return ((ContainerEvent) event).isConsumed;
        } else if (event instanceof CustomLinkEvent) {
            return ((CustomLinkEvent) event).isConsumed();
        } else if (event instanceof PageStepEvent) {
            return ((PageStepEvent) event).isConsumed();
        } else if (event instanceof CustomTagsEvent) {
            return ((CustomTagsEvent) event).isConsumed;
        } else if (event instanceof NativeRouteEvent) {
            return ((NativeRouteEvent) event).isConsumed;
        }
        return false;
    }
}
