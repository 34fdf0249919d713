/*
 * Keeps a process-wide list of MessageListener objects and fans received, refreshed and
 * read-message events out to them in registration order. The shared instance is created by the
 * holder class on the first getInstance call, and the list is a Vector, so single add, remove and
 * contains calls are synchronized.
 */
package com.dianping.parrot.parrotlib.impl;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.parrotlib.callback.MessageListener;

import java.util.Iterator;
import java.util.Vector;

public class MessageListenerManager {
    private Vector<MessageListener> listeners;
    private static final String TAG = "a";

    public MessageListenerManager() {
        listeners = new Vector<MessageListener>();
    }

    public static MessageListenerManager getInstance() {
        return MessageListenerManager.InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static MessageListenerManager INSTANCE = new MessageListenerManager();
    }

    public void addListener(MessageListener listener) {
        // Registering the same listener twice, compared by equals, keeps a single entry, so it is
        // notified once per event.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(MessageListener listener) {
        if (listeners.contains(listener)) listeners.remove(listener);
    }

    public void notifyReceive(ImMessageData newMessage) {
        if (listeners.size() == 0) return;
        // The Vector iterator is fail-fast: a listener that adds or removes a listener from inside
        // onReceive can make this loop throw ConcurrentModificationException, and the same holds
        // for the two loops below.
        Iterator<MessageListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MessageListener listener = iterator.next();
            listener.onReceive(newMessage);
        }
    }

    /**
     * Same delivery as notifyReceive, calling onRefresh instead.
     */
    public void notifyRefresh(ImMessageData newMessage) {
        if (listeners.size() == 0) return;
        Iterator<MessageListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MessageListener listener = iterator.next();
            listener.onRefresh(newMessage);
        }
    }

    public void notifyRead(String messageId) {
        if (listeners.size() == 0) return;
        Iterator<MessageListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MessageListener listener = iterator.next();
            listener.onRead(messageId);
        }
    }
}
