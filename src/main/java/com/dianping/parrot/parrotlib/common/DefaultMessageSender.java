/*
 * Message sink that notifies the callback with sending() and then hands the message to a pluggable
 * MessageSender. If no sender has been set, it creates a MediaMessageSender on the first send.
 * getInstance returns a shared instance created lazily with double-checked locking, but the public
 * constructor also allows separate instances. Call setSender before the first send, or the default
 * is created and used until it is replaced.
 */
package com.dianping.parrot.parrotlib.common;

import android.util.Log;

import com.dianping.parrot.parrotlib.callback.MessageCallback;
import com.dianping.parrot.parrotlib.helper.MediaMessageSender;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;
import com.dianping.parrot.parrotlib.interfaces.MessageSink;
import com.dianping.parrot.parrotlib.interfaces.ParrotMessage;

public class DefaultMessageSender implements MessageSink {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DefaultMessageSender instance;
    private String tag;
    public MessageSender sender;

    public DefaultMessageSender() {
        tag = DefaultMessageSender.class.getSimpleName();
    }

    public static DefaultMessageSender getInstance() {
        if (instance == null) {
            synchronized (DefaultMessageSender.class) {
                if (instance == null) {
                    instance = new DefaultMessageSender();
                }
            }
        }
        return instance;
    }

    @Override
    public void send(ParrotMessage message, MessageCallback callback) {
        Log.e(tag, tag+"Send");
        if (callback != null) {
            callback.sending();
        }
        // Lazy default; a sender set later through setSender or the public field replaces it for
        // later sends.
        if (sender == null) {
            sender = new MediaMessageSender();
        }
        sender.send(message, callback);
    }

    public void setSender(MessageSender sender) {
        this.sender = sender;
    }
}
