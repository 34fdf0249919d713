/*
 * Contract for an object that sends a ParrotMessage and reports the outcome through a
 * MessageCallback.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.MessageCallback;

public interface MessageSender {
    void send(ParrotMessage message, MessageCallback callback);
}
