/*
 * Message sink that works like DefaultMessageSender but falls back to a MapiMessageSender when no
 * sender has been assigned. A shared instance is created on the first getInstance call with
 * double-checked locking. There is no setter, so a custom sender has to be assigned to the public
 * sender field before the first send.
 */
package com.dianping.parrot.parrotlib.common;

import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.helper.MapiMessageSender;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;
import com.dianping.parrot.parrotlib.interfaces.MessageSink;
import com.dianping.parrot.parrotlib.interfaces.ParrotMessage;

public class GroupMessageSender implements MessageSink {
    public GroupMessageSender() {

    }

    private static volatile GroupMessageSender instance;
    public MessageSender sender;

    public static GroupMessageSender getInstance() {
        if (instance == null) {
            synchronized (GroupMessageSender.class) {
                if (instance == null) {
                    instance = new GroupMessageSender();
                }
            }
        }
        return instance;
    }

    @Override
    public void send(ParrotMessage message, MessageCallback callback) {
        // sending() fires before the send is delegated, so the callback sees it before any outcome
        // from the sender.
        if (callback != null) {
            callback.sending();
        }
        if (sender == null) {
            sender = new MapiMessageSender();
        }
        sender.send(message, callback);
    }
}
