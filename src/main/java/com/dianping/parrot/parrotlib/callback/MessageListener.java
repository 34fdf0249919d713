/*
 * Listener for incoming message data, a read notice that carries only a message id, and refreshed
 * message data.
 */
package com.dianping.parrot.parrotlib.callback;

import com.dianping.models.ImMessageData;

public interface MessageListener {
    public void onReceive(ImMessageData receiveResult);

    public void onRead(String messageId);

    void onRefresh(ImMessageData msg);
}
