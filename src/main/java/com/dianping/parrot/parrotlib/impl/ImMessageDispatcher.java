/*
 * Fans out received, refreshed and read events to every registered MessageListener, in
 * registration order. A shared instance is created by the holder class when getInstance first
 * touches it.
 */
package com.dianping.parrot.parrotlib.impl;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.parrotlib.callback.MessageListener;

import java.util.Vector;

public class ImMessageDispatcher {
    private static final String tag = "a";

    public static ImMessageDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static ImMessageDispatcher INSTANCE = new ImMessageDispatcher();
    }

    private Vector<MessageListener> listeners;

    /**
     * The constructor is public, so instances beyond the shared one can exist, each with its own
     * listener list.
     */
    public ImMessageDispatcher() {
        listeners = new Vector<>();
    }

    public void addListener(MessageListener listener) {
        // contains uses equals, so a listener already present is not added twice; adding the same
        // object three times leaves one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void dispatchReceive(ImMessageData data) {
        // With no listeners the method returns at once; otherwise each listener is called
        // synchronously on the calling thread.
        if (listeners.size() == 0) {
            return;
        }
        for (MessageListener listener : listeners) {
            listener.onReceive(data);
        }
    }

    public void dispatchRefresh(ImMessageData data) {
        if (listeners.size() == 0) {
            return;
        }
        for (MessageListener listener : listeners) {
            listener.onRefresh(data);
        }
    }

    public void dispatchRead(String id) {
        if (listeners.size() == 0) {
            return;
        }
        for (MessageListener listener : listeners) {
            listener.onRead(id);
        }
    }

}
