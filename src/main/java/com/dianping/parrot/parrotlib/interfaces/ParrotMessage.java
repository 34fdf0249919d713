/*
 * Message read by the senders for its routing fields, body and media size; updateMessage is called
 * with an upload URL to obtain the message actually sent.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.MessageCallback;

public interface ParrotMessage {

    void sendMessage(MessageCallback callback);
    int getAppId();
    String getMessage();
    String getType();
    String getFromId();
    String getToId();
    String getExtraData();
    String getSource();
    int getWidth();
    int getHeight();
    ParrotMessage updateMessage(String url);
}
