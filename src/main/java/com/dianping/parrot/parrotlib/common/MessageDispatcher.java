package com.dianping.parrot.parrotlib.common;

import com.dianping.parrot.parrotlib.interfaces.MessageSink;

/**
 * Picks the sink a message goes out through. TXT sends the message content as it is, through the
 * mapi text sender (media senders hand their uploaded url on to it). MEDIA sends a local file
 * through DefaultMessageSender, whose sender uploads it first.
 */
public enum MessageDispatcher {
    TXT(GroupMessageSender.getInstance()),
    MEDIA(DefaultMessageSender.getInstance());

    private final MessageSink sink;

    MessageDispatcher(MessageSink sink) {
        this.sink = sink;
    }

    public MessageSink getSink() {
        return sink;
    }
}
