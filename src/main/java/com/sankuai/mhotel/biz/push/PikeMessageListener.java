package com.sankuai.mhotel.biz.push;

import java.util.List;

/**
 * Forwards every batch to PikeClient.handleMessages, which handles each entry in order.
 */
public final class PikeMessageListener implements com.dianping.sdk.pike.message.MessageListener {

    private final PikeClient client;

    public PikeMessageListener(PikeClient client) {
        this.client = client;
    }

    @Override
    public void onMessageReceived(List list) {
        client.handleMessages(list);
    }
}
