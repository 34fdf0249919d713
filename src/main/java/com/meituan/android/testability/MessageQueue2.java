/*
 * Keeps a first-in, first-out buffer of at most 1000 strings, shared through a lazily created
 * single instance. Producers call enqueue, which evicts the oldest entry when the buffer is full,
 * and consumers call dequeue and size. Every method, the constructor included, first asks
 * PatchProxy whether changeQuickRedirect handles it, and if so returns the dispatched result
 * instead of running its own body.
 */
package com.meituan.android.testability;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class MessageQueue2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call that is not redirected; later calls return this same
     * object.
     */
    private static MessageQueue2 instance;

    /**
     * Raw list of Strings with the oldest message at the head and the newest at the tail.
     */
    public LinkedList messages;

    public MessageQueue2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c01e861fdf65886ba98246bd309ee9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c01e861fdf65886ba98246bd309ee9f");
        } else {
            this.messages = new LinkedList();
        }
    }

    public static MessageQueue2 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fcf1b1b44caba29e2240daee10ef31bf", 4611686018427387904L)) {
            return (MessageQueue2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fcf1b1b44caba29e2240daee10ef31bf");
        }
        if (instance == null) {
            instance = new MessageQueue2();
        }
        return instance;
    }

    public void enqueue(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "bcb902c71410196dfa80005d19a36f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "bcb902c71410196dfa80005d19a36f8e");
            return;
        }
        // Drop the oldest message once the buffer is full.
        if (this.messages.size() >= 1000) {
            this.messages.removeFirst();
        }
        this.messages.addLast(message);
    }

    public String dequeue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7e2d5f1fbbaa1a8187807a750408a68", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7e2d5f1fbbaa1a8187807a750408a68");
        }
        if (!this.messages.isEmpty()) {
            return (String) this.messages.removeFirst();
        }
        // An empty queue yields "" rather than null, so this result looks the same as dequeuing a
        // stored empty string.
        return "";
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fea829e977e4dc8ff9df953491d5696", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fea829e977e4dc8ff9df953491d5696")).intValue();
        }
        return this.messages.size();
    }
}
