/*
 * Destination that accepts a ParrotMessage for sending with a callback; MediaMessageSender
 * forwards uploaded messages to one.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.MessageCallback;

public interface MessageSink {
    void send(ParrotMessage message, MessageCallback callback);
}
